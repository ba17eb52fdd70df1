package com.mitetro.tradie.android.services.networking.leadManagment

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.services.ITradieApis
import retrofit2.Call
import retrofit2.Retrofit

/**
 * Sends the tradie's rating and comment on the price of the lead of jobAssignment.
 */
class SaveLeadPriceCall : LeadJobCall() {

    companion object {
        val PARAM_RATING = "payload[rating]"
        val PARAM_COMMENT = "payload[comment]"
    }

    var rating: Int? = null
    var comment: String? = null

    override fun getBaseUrl(): String {
        // base API
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val service = retrofit.create(ITradieApis::class.java)

        val params: MutableMap<String, Any?> = createServerParams()
        params[ApiCall.PARAM_JOB_ASSIGNMENT_ID] = jobAssignment?.assignmentId
        params[ApiCall.PARAM_JOB_INVITATION_ID] = jobAssignment?.invitationId
        rating?.let { params[PARAM_RATING] = it }
        // A missing comment is left out rather than sent empty.
        comment?.let { params[PARAM_COMMENT] = it }

        return service.saveLeadPriceFeedback(params)
    }
}
