package com.mitetro.common.android.ui.payment

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.payments.PendingPaymentMessage
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.calls.payments.CheckPendingPaymentAction
import com.mitetro.common.android.services.networking.calls.payments.CheckPendingPaymentPayload

/**
 * Checks, before a payment action on a job, whether a payment of that job is still pending; the
 * answer (a message to show, or none) comes through the live data with the payload asked for.
 */
interface CheckPendingPaymentFetcher {
    fun getCheckPendingPaymentTransactionLiveData(): ApiLiveData2<ModelBase<PendingPaymentMessage>, CheckPendingPaymentPayload>
    fun checkPendingPaymentTransaction(assignmentId: String, action: CheckPendingPaymentAction)
}
