/*
 * Runs a pending payment check for a job assignment and action. Each request takes an ApiService
 * from the provider, puts the payload on its call, and then hands service and payload to the
 * LiveData's executeApiCall.
 */
package com.mitetro.common.android.services.networking.calls.payments

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.payments.PendingPaymentMessage
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import javax.inject.Inject
import javax.inject.Provider

/**
 * Runs pending payment checks and delivers each result, with the payload it was made for, through
 * checkPendingPaymentLiveData.
 */
class CheckPendingPaymentDataProvider @Inject constructor(
        private val checkPendingPaymentApiProvider: Provider<ApiService<CheckPendingPaymentCall, VoidResponse>>) {

    /**
     * Every check this provider starts reports on this same LiveData, so a later check's result
     * arrives where an earlier one's did.
     */
    val checkPendingPaymentLiveData = ApiLiveData2<ModelBase<PendingPaymentMessage>, CheckPendingPaymentPayload>()

    fun checkPendingPayment(assignmentId: String, action: CheckPendingPaymentAction) {
        val payload = CheckPendingPaymentPayload(assignmentId, action)
        val apiService = checkPendingPaymentApiProvider.get()
        // CheckPendingPaymentCall.createApiCall reads this lateinit payload for the assignment id
        // and action, and it throws if the payload is unset, so this assignment has to come before
        // executeApiCall.
        apiService.apiCall.payload = payload
        checkPendingPaymentLiveData.executeApiCall(apiService, payload)
    }
}
