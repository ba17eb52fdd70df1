/*
 * Base view holder for file messages. After the superclass's shared binding, it casts the message
 * to FileMessage and shows the file's name, underlined, in the message text view.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.attachments

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesPresenter
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.BaseMessageCentreViewHolder
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.android.FileMessage
import com.sendbird.uikit.consts.MessageGroupType

abstract class BaseFileMessageViewHolder(
    view: View,
    messagePresenter: MessagesPresenter
) : BaseMessageCentreViewHolder(view, messagePresenter) {

    override fun bind(channel: BaseChannel?, message: BaseMessage, type: MessageGroupType?) {
        super.bind(channel, message, type)

        (message as FileMessage).apply {
            myTxbMessage?.text = name
            // OR-ing adds the flag and keeps the others. Because it never clears the flag, a
            // recycled holder stays underlined.
            myTxbMessage?.let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        }
    }
}
