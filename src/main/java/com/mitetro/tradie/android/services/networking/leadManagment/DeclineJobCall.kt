/*
 * Builds the decline request against the base API. It sends the shared server params plus the
 * assignment and invitation ids of jobAssignment, which has to be set before the call is built.
 */
package com.mitetro.tradie.android.services.networking.leadManagment

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.services.ITradieApis
import retrofit2.Call
import retrofit2.Retrofit

/**
 * Declines the lead invitation of jobAssignment.
 */
class DeclineJobCall : LeadJobCall() {

    override fun getBaseUrl(): String {
        // base API
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val service = retrofit.create(ITradieApis::class.java)

        val params: MutableMap<String, Any?> = createServerParams()
        // Both ids come from the same assignment. If jobAssignment is null, they are put into the
        // map as null values rather than left out.
        params[ApiCall.PARAM_JOB_ASSIGNMENT_ID] = jobAssignment?.assignmentId
        params[ApiCall.PARAM_JOB_INVITATION_ID] = jobAssignment?.invitationId

        return service.declineJob(params)
    }
}
