package com.mitetro.tradie.android.ui.leadmanagement.jobs.invites

import com.mitetro.common.android.services.ErrorReportingMgr
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interfaces.OnNonQueryComplete

/**
 * Callback for the local feedback-flag update. Only a failure is acted on, by reporting it.
 */
internal class SaveLeadPriceFeedbackLocallyListener : OnNonQueryComplete
{
	override fun onNonQueryFailed(queryId: Int, e: DatabaseException) = ErrorReportingMgr.logNonFatalError("Could not disable price feedback", e)

	override fun onNonQueryComplete(queryId: Int, rowCount: Int) {}
}
