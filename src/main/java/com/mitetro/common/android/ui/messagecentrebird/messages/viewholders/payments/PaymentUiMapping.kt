package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments

import androidx.annotation.StyleRes

/**
 * A payment status as the server sends it (its id and its name) and the card styles (in the
 * payment_messages styleable) that show it: styleMy on the sender's side, styleOther on the
 * receiver's.
 */
interface PaymentUiMapping {
    val statusInteger: Int
    val statusString: String
    @get:StyleRes
    val styleMy: Int
    @get:StyleRes
    val styleOther: Int
}
