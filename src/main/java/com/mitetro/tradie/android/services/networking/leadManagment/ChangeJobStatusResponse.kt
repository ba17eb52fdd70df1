/*
 * Applies a successful status change locally. On success it writes the requested status onto the
 * payload's assignment and clears ARCHIVED. It then notifies the JobsMgr singleton and persists
 * the assignment in the database. An unsuccessful reply leaves everything untouched.
 */
package com.mitetro.tradie.android.services.networking.leadManagment

import android.util.Log
import com.google.gson.JsonDeserializer
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.JobsMgr
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interfaces.OnNonQueryComplete
import retrofit2.Response

class ChangeJobStatusResponse : ApiResponseProcessor<ChangeJobStatusCall, ModelBase<Any>>() {
    /**
     * Returning an empty array registers no custom deserializers for this ModelBase<Any> reply.
     */
    override fun getDeserializers(call: ChangeJobStatusCall?): Array<JsonDeserializer<*>> {
        return emptyArray()
    }

    override fun onProcessResponse(call: ChangeJobStatusCall, response: Response<*>, responseModel: ModelBase<Any>) {
        responseModel.let { modelBase ->
            if (modelBase.wasSuccessful()) {
                var updatedTradieJobAssignment = call.changeJobStatusPayload.tradieJobAssignment
                updatedTradieJobAssignment.setTradieStatus(call.changeJobStatusPayload.status)
                // Removing ARCHIVED means any accepted status change also unarchives the job in
                // local state.
                updatedTradieJobAssignment.removeAttribute(TradieJobAssignment.Attribute.ARCHIVED)

                // The in-memory notification comes before the database write, so listeners see the
                // new status even if persisting later fails.
                JobsMgr.getInstance().jobUpdated(updatedTradieJobAssignment)

                // need to update the assignment as well
                JobsMgr.updateJob(updatedTradieJobAssignment, object : OnNonQueryComplete {
                    override fun onNonQueryFailed(index: Int, e: DatabaseException) {
                        // The message names the status that failed to save by its enum name. The
                        // failure is reported as non-fatal and logged, and the in-memory change is
                        // not reverted.
                        val de = DatabaseException("Failed to update user status to " + call.changeJobStatusPayload.status.name, e)
                        ErrorReportingMgr.logNonFatalError(de)
                        Log.e(ChangeJobStatusResponse::class.java.simpleName, de.toString())
                    }

                    override fun onNonQueryComplete(index: Int, updateCount: Int) {
                        // Worked. Ignored.
                    }
                })
            }
        }
    }
}
