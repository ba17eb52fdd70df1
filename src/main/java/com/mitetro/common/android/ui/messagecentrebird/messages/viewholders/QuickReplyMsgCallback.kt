package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders

import com.mitetro.common.android.pojo.QuickReplyMsg

/**
 * Gives the quick replies view its options and is told which one the user picked.
 */
interface QuickReplyMsgCallback {
    fun getQuickReplyOptions(): MutableList<QuickReplyMsg>

    fun onQuickReplySelected(msgText: String)
}
