package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes

import com.mitetro.common.android.R

/**
 * The other party's messages: a grey bubble with dark text. They reach this device already sent,
 * so every state looks the same.
 */
open class MessageCentreThemeOther : MessageCentreThemer {
    override fun getDefaultBackgroundRes() = R.drawable.layout_bubble
    override fun getErrorSendingBackgroundRes() = R.drawable.layout_bubble
    override fun getSendingBackgroundRes() = R.drawable.layout_bubble
    override fun getStatusTextColorRes() = R.color.black_tint_80
    override fun getTextColorRes() = R.color.black_tint_80
}
