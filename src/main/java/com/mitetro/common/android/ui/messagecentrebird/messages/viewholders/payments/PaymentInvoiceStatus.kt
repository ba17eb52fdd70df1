package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments

import com.mitetro.common.android.R

/**
 * The statuses of a payment request (invoice), with the ids of Transaction.InvoiceStatusType.
 */
enum class PaymentInvoiceStatus(
    override val statusInteger: Int,
    override val statusString: String,
    override val styleMy: Int,
    override val styleOther: Int = styleMy
) : PaymentUiMapping {
    OPEN(1, "requested", R.style.PaymentMessage_Invoice_Open),
    PAID(2, "paid", R.style.PaymentMessage_Invoice_Paid),
    CLOSED(3, "closed", R.style.PaymentMessage_Invoice_Cancelled),
    CANCELLED(4, "cancelled", R.style.PaymentMessage_Invoice_Cancelled),
    IN_REVIEW(5, "in_review", R.style.PaymentMessage_Invoice_InReview),
    REJECTED(6, "rejected", R.style.PaymentMessage_Invoice_Rejected),
    FAILED(7, "failed", R.style.PaymentMessage_Invoice_Rejected),
    DIRECT_PAY(8, "direct_pay", R.style.PaymentMessage_Invoice_Paid);

    companion object {
        /** The status of the given name (any case); null for a name this app doesn't know. */
        operator fun get(status: String): PaymentInvoiceStatus? =
            values().firstOrNull { it.statusString.equals(status, ignoreCase = true) }

        /** Throws NoSuchElementException for an id this app doesn't know. */
        fun getById(statusId: Int): PaymentInvoiceStatus = values().first { it.statusInteger == statusId }
    }
}
