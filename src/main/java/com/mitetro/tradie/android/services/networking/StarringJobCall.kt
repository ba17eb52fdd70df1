/*
 * Builds the request that sets or clears the starred flag on one job assignment. Callers set
 * `jobAssignment` and `isFavourite` first, and `createApiCall` adds both to the common params.
 * `StarringJobResponse` later reads the same fields back from this call to update the local job.
 */
package com.mitetro.tradie.android.services.networking

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.ITradieApis

import retrofit2.Call
import retrofit2.Retrofit

/**
 * updates the starred attribute on server side.
 */
class StarringJobCall : TradieApiCall() {

    var isFavourite: Boolean = false

    var jobAssignment: TradieJobAssignment? = null

    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val api = retrofit.create(ITradieApis::class.java)
        val params = createServerParams()
        // `jobAssignment` must be set before this runs, or the `!!` throws a NullPointerException.
        params[PARAM_JOB_ASSIGNMENT_ID] = jobAssignment!!.assignmentId
        // The flag is sent as a number: true becomes 1 and false becomes 0.
        params[PARAM_STARRED] = if (isFavourite) 1 else 0

        return api.updateStarredStatus(params)
    }

    companion object {
        val PARAM_STARRED = "payload[starred]"
        val PARAM_JOB_ASSIGNMENT_ID = "payload[job_assignment_id]"
    }
}
