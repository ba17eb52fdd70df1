/*
 * Builds the base-API request to claim a job. It sends the inherited jobAssignment's assignment
 * and invitation ids, and it adds a waitlist flag when that option is enabled.
 */
package com.mitetro.tradie.android.services.networking.leadManagment

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.services.ITradieApis
import retrofit2.Call
import retrofit2.Retrofit

class ClaimJobCall : LeadJobCall() {

    companion object {
        val PARAM_WAITLIST = "payload[waitlist]"
        val JOB_WAITLISTED = "1"
    }

    /**
     * Set this before the call is created. When it is true, the request asks to join the waitlist
     * by sending payload[waitlist]="1".
     */
    var isAcceptingWaitlist = false


    override fun getBaseUrl(): String {
        // base API
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val service = retrofit.create(ITradieApis::class.java)

        val params: MutableMap<String, Any?> = createServerParams()
        // The safe calls store null values for both ids if jobAssignment is null.
        params[ApiCall.PARAM_JOB_ASSIGNMENT_ID] = jobAssignment?.assignmentId
        params[ApiCall.PARAM_JOB_INVITATION_ID] = jobAssignment?.invitationId

        if (isAcceptingWaitlist) {
            params[PARAM_WAITLIST] = JOB_WAITLISTED
        }

        return service.claimJob(params)
    }
}
