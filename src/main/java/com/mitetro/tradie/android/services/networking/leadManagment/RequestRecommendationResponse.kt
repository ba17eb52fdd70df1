/*
 * On a successful answer, flags the call's own assignment object as recommendation requested,
 * tells the jobs listeners at once, and then writes the change to the database. A failed write is
 * reported and logged but not retried, and an unsuccessful answer changes nothing.
 */
package com.mitetro.tradie.android.services.networking.leadManagment

import android.util.Log
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.services.JobsMgr
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interfaces.OnNonQueryComplete
import retrofit2.Response

/**
 * Marks the lead as having had a recommendation requested once the server has sent the request.
 */
class RequestRecommendationResponse : ApiResponseProcessor<RequestRecommendationCall, ModelBase<Void>>() {

    override fun onProcessResponse(call: RequestRecommendationCall, response: Response<*>, responseModel: ModelBase<Void>) {
        if (responseModel.wasSuccessful()) {
            val updatedTradieJobAssignment = call.tradieJobAssignment
            // The flag is set on the same object the call holds, so anyone holding that instance
            // sees the change too.
            updatedTradieJobAssignment.isRecommendationRequested = true
            JobsMgr.getInstance().jobUpdated(updatedTradieJobAssignment)

            // Listeners hear of the change before the write finishes, so the in-memory state
            // stands even if the database update fails.
            JobsMgr.updateJob(updatedTradieJobAssignment, object : OnNonQueryComplete {
                override fun onNonQueryFailed(index: Int, e: DatabaseException) {
                    val de = DatabaseException("Failed to update lead to recommendation requested", e)
                    ErrorReportingMgr.logNonFatalError(de)
                    Log.e(RequestRecommendationResponse::class.java.simpleName, de.toString())
                }

                override fun onNonQueryComplete(index: Int, updateCount: Int) {
                }
            })
        }
    }
}
