package com.mitetro.common.android.services.networking.calls.payments

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.IApiInterface
import com.mitetro.common.android.services.networking.ApiCall
import retrofit2.Call
import retrofit2.Retrofit

/**
 * Asks the base API whether a payment of the job assignment is still pending before the action is
 * taken. payload must be set before the call is built.
 */
class CheckPendingPaymentCall : ApiCall() {

    lateinit var payload: CheckPendingPaymentPayload

    override fun getBaseUrl(): String {
        // 0 is the base API type
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val params = createServerParams()
        params[ApiCall.PARAM_JOB_ASSIGNMENT_ID] = payload.assignmentId
        params[PARAM_ACTION] = payload.action.value
        return retrofit.create(IApiInterface::class.java).checkPendingPayment(params)
    }

    companion object {
        const val PARAM_ACTION = "payload[action]"
    }
}
