/*
 * Applies a successful note update to the locally stored job. On success, the note from the
 * originating `UpdateJobNoteCall` is copied onto its job assignment, and the job is written
 * through `JobsMgr.updateJob`. A failed database write is reported as a non-fatal error and
 * logged, while a successful write is ignored. An unsuccessful server response changes nothing
 * locally. The response body is parsed with the deserialiser from `getDeserializers`.
 */
package com.mitetro.tradie.android.services.networking

import com.google.gson.JsonDeserializer
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.services.deserializers.SingleJobDeserialiser
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interfaces.OnNonQueryComplete

import android.util.Log

import retrofit2.Response

class UpdateJobNoteResponse : ApiResponseProcessor<UpdateJobNoteCall, ModelBase<Any>>() {

    override fun onProcessResponse(call: UpdateJobNoteCall, response: Response<*>, responseModel: ModelBase<Any>) {
        // if we get a successful response then update the local job to reflect this.
        if (responseModel.wasSuccessful()) {
            // If the call has no job assignment, the `?.` skips setting the note and null is
            // passed on to `updateJob`.
            val job = call.jobAssignment
            // The job is changed in memory before the write, so it already holds the new note even
            // if the database update then fails.
            job?.notes = call.note

            // we don't care about notifying others that the database was updated successfully.
            JobsMgr.updateJob(job, object: OnNonQueryComplete {
                override fun onNonQueryComplete(action: Int, result: Int) {}

                // Wraps the cause in a new `DatabaseException` carrying this message, then both
                // reports it and logs it.
                override fun onNonQueryFailed(action: Int, ex: DatabaseException) {
                    val e = DatabaseException("Failed to sync note update on job", ex)
                    ErrorReportingMgr.logNonFatalError(e)

                    Log.e(UpdateJobNoteResponse::class.java.getSimpleName(), e.toString())
                }
            })
        }
    }

    /**
     * Returns a new `SingleJobDeserialiser` each time, as the only entry used to parse this
     * response.
     */
    override fun getDeserializers(call: UpdateJobNoteCall): Array<JsonDeserializer<*>> {
        return arrayOf(SingleJobDeserialiser())
    }
}
