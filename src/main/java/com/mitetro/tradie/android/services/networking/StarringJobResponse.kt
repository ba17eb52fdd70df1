package com.mitetro.tradie.android.services.networking

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.services.TradieApiServices
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interfaces.OnNonQueryComplete

import android.util.Log

import retrofit2.Response

/**
 * Applies a confirmed star change to the local job, saves it and tells listeners.
 */
class StarringJobResponse : ApiResponseProcessor<StarringJobCall, ModelBase<Any>>() {

    override fun onProcessResponse(call: StarringJobCall, response: Response<*>, model: ModelBase<Any>) {
        // The local job is changed only after the server reports success. A failed model leaves
        // the local copy as it was.
        if (model.wasSuccessful()) {

            // if we get a successful response then update the local job to reflect this.
            val job = call.jobAssignment
            if (call.isFavourite) {
                // The attribute is set before updateJob so the saved copy holds the new starred
                // state.
                job?.addAttribute(TradieJobAssignment.Attribute.STARRED)
            } else {
                job?.removeAttribute(TradieJobAssignment.Attribute.STARRED)
            }

            val mgr = JobsMgr.getInstance()
            // we don't care about notifying others that the database was updated successfully.
            JobsMgr.updateJob(job, object: OnNonQueryComplete {
                // A successful database write needs no follow-up.
                override fun onNonQueryComplete(action: Int, result: Int) {}

                // A failed write is reported as non-fatal. The server already holds the new state.
                override fun onNonQueryFailed(action: Int, ex: DatabaseException) {
                    val e = DatabaseException("Failed to update job starred status ", ex)
                    ErrorReportingMgr.logNonFatalError(e)
                    Log.e(TradieApiServices::class.java.getSimpleName(), e.toString())
                }
            })

            // more importantly let interested processors know this job has been updated
            mgr.jobUpdated(job)

        }
    }
}
