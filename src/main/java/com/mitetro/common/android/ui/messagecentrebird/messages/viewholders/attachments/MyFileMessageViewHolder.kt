/*
 * View holder for file messages sent by the current user, themed by delegating MessageCentreThemer
 * to MessageCentreThemeMy. newInstance inflates its own layout. After the base status drawing it
 * tints the file icon and its background by sending status. Failed or cancelled sends get a red
 * icon on a transparent background, and every other status gets a white icon on blue.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.attachments

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.mitetro.common.android.R
import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesPresenter
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreThemeMy
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreThemer
import com.sendbird.android.BaseMessage
import com.sendbird.android.BaseMessage.SendingStatus
import com.sendbird.android.GroupChannel

/**
 * Represents a file message sent by the current user to be displayed in message centre
 */
class MyFileMessageViewHolder(view: View, messagePresenter: MessagesPresenter) :
    BaseFileMessageViewHolder(view, messagePresenter),
    MessageCentreThemer by MessageCentreThemeMy() {

    /**
     * Looked up once at construction. The safe calls below tolerate either view being absent from
     * the layout.
     */
    private val myFileIconBg = view.findViewById<View>(R.id.messageList_vFileIconBg)
    private val myFileIcon = view.findViewById<ImageView>(R.id.messageList_imgFileIcon)

    override fun drawStatus(message: BaseMessage?, channel: GroupChannel) {
        super.drawStatus(message, channel)
        // A null message leaves the icon colours unchanged, so a recycled holder can keep the
        // previous message's colours.
        if (message != null) {
            when (message.sendingStatus) {
                SendingStatus.FAILED, SendingStatus.CANCELED -> {
                    myFileIconBg?.setBackgroundColor(Color.TRANSPARENT)
                    myFileIcon?.setColorFilter(ContextCompat.getColor(itemView.context, R.color.hipages_red))
                }
                else -> {
                    // Both branches set both views, so a holder reused for a different status
                    // always ends up with a full, consistent colour pair.
                    myFileIconBg?.setBackgroundColor(
                        ContextCompat.getColor(itemView.context, R.color.hipages_blue)
                    )
                    myFileIcon?.setColorFilter(ContextCompat.getColor(itemView.context, R.color.white))

                }
            }
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, messagePresenter: MessagesPresenter) =
            MyFileMessageViewHolder(
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_file_me, parent, false),
                messagePresenter = messagePresenter
            )
    }
}
