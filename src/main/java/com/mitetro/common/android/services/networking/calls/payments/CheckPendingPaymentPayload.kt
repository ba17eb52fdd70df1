package com.mitetro.common.android.services.networking.calls.payments

/**
 * The job assignment and action a pending payment check was made for.
 */
data class CheckPendingPaymentPayload(val assignmentId: String, val action: CheckPendingPaymentAction)
