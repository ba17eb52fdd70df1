/*
 * Builds the request that saves a note on one job assignment, sent to the base API URL. Callers
 * set `note` and `jobAssignment` before execution. `UpdateJobNoteResponse` reads the same two
 * fields back from this call to update the stored job once the server reports success.
 */
package com.mitetro.tradie.android.services.networking

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.ITradieApis

import retrofit2.Call
import retrofit2.Retrofit

/**
 * Updates the notes on a job on server side.
 */
class UpdateJobNoteCall : TradieApiCall() {

    var note: String = ""

    var jobAssignment: TradieJobAssignment? = null

    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val api = retrofit.create(ITradieApis::class.java)
        val params = createServerParams()
        // Unlike `StarringJobCall`, a missing `jobAssignment` does not throw here. The assignment
        // id is simply put into the params as null.
        params[PARAM_JOB_ASSIGNMENT_ID] = jobAssignment?.assignmentId
        params[PARAM_NOTE] = note

        return api.updateJobNote(params)
    }

    companion object {
        val PARAM_NOTE = "payload[note]"
        val PARAM_JOB_ASSIGNMENT_ID = "payload[job_assignment_id]"
    }
}
