package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments

import com.mitetro.common.android.R

/**
 * The statuses of a recorded payment (receipt), with the ids of Transaction.ReceiptStatusType. A
 * pending receipt is waiting for the receiver to confirm it, so the receiver's card offers that.
 */
enum class PaymentReceiptStatus(
    override val statusInteger: Int,
    override val statusString: String,
    override val styleMy: Int,
    override val styleOther: Int = styleMy
) : PaymentUiMapping {
    PENDING(1, "pending", R.style.PaymentMessage_Receipt_Open, R.style.PaymentMessage_Receipt_Open_Confirm),
    CONFIRMED(2, "confirmed", R.style.PaymentMessage_Receipt_Confirmed),
    CLOSED(3, "closed", R.style.PaymentMessage_Receipt_Closed);

    companion object {
        /** The status of the given name (any case); null for a name this app doesn't know. */
        operator fun get(status: String): PaymentReceiptStatus? =
            values().firstOrNull { it.statusString.equals(status, ignoreCase = true) }

        /** Throws NoSuchElementException for an id this app doesn't know. */
        fun getById(statusId: Int): PaymentReceiptStatus = values().first { it.statusInteger == statusId }
    }
}
