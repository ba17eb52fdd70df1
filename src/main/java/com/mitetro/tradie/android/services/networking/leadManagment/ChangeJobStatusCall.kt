/*
 * Builds the base-API request that sets the tradie's status on one job assignment. The assignment,
 * the new status and the referrer all come from a single payload object. ChangeJobStatusResponse
 * later reads the same payload from this call to update local state once the server accepts the
 * change.
 */
package com.mitetro.tradie.android.services.networking.leadManagment

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.ChangeJobStatusPayload
import retrofit2.Call
import retrofit2.Retrofit

class ChangeJobStatusCall(val changeJobStatusPayload: ChangeJobStatusPayload) : LeadJobCall() {
    companion object {
        val PARAM_STATUS = "payload[status]"
        val PARAM_REFERRER = "payload[referrer]"
    }

    override fun getBaseUrl(): String {
        // base API
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val service = retrofit.create(ITradieApis::class.java)
        val params = createServerParams()
        params[ApiCall.PARAM_JOB_ASSIGNMENT_ID] =  changeJobStatusPayload.tradieJobAssignment.assignmentId
        // The status is sent as its statusValue, not its enum name.
        params[PARAM_STATUS] = changeJobStatusPayload.status.statusValue
        // Unlike ArchiveJobCall, the referrer is always sent, with no -1 check.
        params[PARAM_REFERRER] = changeJobStatusPayload.referrer
        return service.changeUserStatus(params)
    }
}
