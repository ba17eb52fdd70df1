/*
 * Handles the archive reply. Only when the server reports success does it tag the assignment held
 * by the call as ARCHIVED, tell the injected JobsMgr, and then persist it through the static
 * JobsMgr.updateJob. A failed reply changes nothing locally.
 */
package com.mitetro.tradie.android.services.networking.leadManagment

import android.util.Log
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.JobsMgr
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interfaces.OnNonQueryComplete
import retrofit2.Response

class ArchiveJobResponse(val jobsMgr: JobsMgr) : ApiResponseProcessor<ArchiveJobCall, ModelBase<Void>>() {
  override fun onProcessResponse(call: ArchiveJobCall, response: Response<*>, responseModel: ModelBase<Void>) {
    responseModel.apply {
      if(wasSuccessful()) {
        // This is the same object the call was built with, so the attribute is added to the
        // caller's assignment.
        val updatedTradieJobAssignment = call.tradieJobAssignment
        updatedTradieJobAssignment.addAttribute(TradieJobAssignment.Attribute.ARCHIVED)
        jobsMgr.jobUpdated(updatedTradieJobAssignment)

        JobsMgr.updateJob(updatedTradieJobAssignment, object : OnNonQueryComplete {
          // A database failure is wrapped with context, reported as non-fatal and logged; the
          // in-memory update made above is not undone.
          override fun onNonQueryFailed(index: Int, e: DatabaseException) {
            val de = DatabaseException("Failed to update lead to archived", e)
            ErrorReportingMgr.logNonFatalError(de)
            Log.e(ArchiveJobResponse::class.java.simpleName, de.toString())
          }

          // Success needs no further work.
          override fun onNonQueryComplete(index: Int, updateCount: Int) {
          }

        })
      }
    }
  }
}
