/*
 * Wraps a list of quick-reply options as a Sendbird BaseMessage for one channel and creation time.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders

import com.mitetro.common.android.pojo.QuickReplyMsg
import com.sendbird.android.BaseMessage

class QuickRepliesMessage (channelUrl: String, createdAt: Long, val options: MutableList<QuickReplyMsg>) :
    BaseMessage(channelUrl, 0, createdAt) {

    override fun getMessage(): String {
        // For options Yes and No, this gives 'Yes', 'No'.
        return options.joinToString {"'${it.msgText}'"}
    }

    override fun getRequestId(): String {
        return ""
    }
}
