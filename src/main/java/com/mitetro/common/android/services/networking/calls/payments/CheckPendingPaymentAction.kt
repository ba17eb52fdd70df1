package com.mitetro.common.android.services.networking.calls.payments

/**
 * What the user is about to do with a job's payments; the server checks whether a pending
 * payment stands in its way. The value is what the request sends.
 */
enum class CheckPendingPaymentAction(val value: String) {
    REQUEST_PAYMENT("request_payment")
}
