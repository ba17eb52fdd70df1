package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes

import com.mitetro.common.android.R

/**
 * The current user's own messages: a blue bubble with white text, paler while sending and outlined
 * in red when sending failed.
 */
open class MessageCentreThemeMy : MessageCentreThemer {
    override fun getDefaultBackgroundRes() = R.drawable.layout_bubble_me
    override fun getErrorSendingBackgroundRes() = R.drawable.message_bubble_error
    override fun getSendingBackgroundRes() = R.drawable.message_bubble_me_sending
    override fun getStatusTextColorRes() = R.color.black_tint_80
    override fun getTextColorRes() = R.color.white
}
