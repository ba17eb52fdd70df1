/*
 * Subclasses the chat SDK's BaseMessage to carry a TemporaryMessagePosition and a sortOrder, and
 * reports an empty string for both request id and message text.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.custommessage

import com.mitetro.common.android.ui.messagecentrebird.messages.TemporaryMessagePosition
import com.sendbird.android.BaseMessage

open class BaseTemporaryMessage(
    channelUrl: String,
    createdAt: Long,
    updatedAt: Long,
    val position: TemporaryMessagePosition,
    val sortOrder: Int,
) : BaseMessage(channelUrl, createdAt, updatedAt) {

    override fun getRequestId(): String = ""

    override fun getMessage(): String = ""
}
