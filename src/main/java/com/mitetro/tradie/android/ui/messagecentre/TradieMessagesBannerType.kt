/*
 * Kinds of message-centre banner, each with an id, a priority and whether it can be hidden, which
 * defaults to true.
 */
package com.mitetro.tradie.android.ui.messagecentre

enum class TradieMessagesBannerType(val id: Int, val priority: Int, val canHide: Boolean = true) {
    BANNER_NO_ACCOUNT(0, 1),
    BANNER_RECEIPT_REQUEST(1, 1),
    BANNER_SUPPORT_HELP_CENTRE(2, 1, false),
    BANNER_CONTACT_PREFERENCE(3, 2, false),
    BANNER_NOT_SHOWING(-1, -1)
}
