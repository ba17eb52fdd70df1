/*
 * Passes both fetcher methods straight to the provider. Results of checkPendingPaymentTransaction
 * therefore arrive in the provider's own live data, which is the one the getter returns.
 */
package com.mitetro.common.android.ui.payment

import com.mitetro.common.android.services.networking.calls.payments.CheckPendingPaymentAction
import com.mitetro.common.android.services.networking.calls.payments.CheckPendingPaymentDataProvider

/**
 * Runs the checks through the pending payment data provider of the screen.
 */
class CheckPendingPaymentFetcherImpl(
    private val checkPendingPaymentDataProvider: CheckPendingPaymentDataProvider
) : CheckPendingPaymentFetcher {

    /**
     * Reads the provider's property each time it is called rather than keeping its own reference.
     */
    override fun getCheckPendingPaymentTransactionLiveData() =
        checkPendingPaymentDataProvider.checkPendingPaymentLiveData

    override fun checkPendingPaymentTransaction(assignmentId: String, action: CheckPendingPaymentAction) {
        checkPendingPaymentDataProvider.checkPendingPayment(assignmentId, action)
    }
}
