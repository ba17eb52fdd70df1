package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.mitetro.common.android.R
import com.mitetro.common.android.ui.messagecentrebird.getMetaData
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.android.GroupChannel
import com.sendbird.android.SendBird
import com.sendbird.uikit.activities.viewholder.MessageViewHolder
import com.sendbird.uikit.consts.MessageGroupType

class ActivityMessageViewHolder(private val view: View, private val messageKey: String) :
    MessageViewHolder(view) {

    private val myMessageTextView: TextView =
        view.findViewById(R.id.item_message_activity_tvMessage)
    private val myNotificationAnimation: LottieAnimationView =
        view.findViewById(R.id.item_message_activity_animation_view)

    override fun bind(channel: BaseChannel?, message: BaseMessage, type: MessageGroupType?) {
        // The text comes from message metadata under messageKey, normally TRADIE_MESSAGE_KEY or
        // CONSUMER_MESSAGE_KEY.
        myMessageTextView.text = message.getMetaData(messageKey)
        // Throws if channel is null or not a GroupChannel. This holder expects group channels
        // only.
        val groupChannel = (channel as GroupChannel)
        handleNotificationAnimation(groupChannel, message)
    }

    override fun getClickableView(): View? = null

    // Plays the animation while the current user is not among the message's read members
    private fun handleNotificationAnimation(channel: GroupChannel, message: BaseMessage) {
        // The message counts as unread by me when the current user's id is missing from its read
        // members.
        val isMessageNotReadByMe: Boolean = channel.getReadMembers(message, true)
            .any { it.userId == SendBird.getCurrentUser().userId }.not()
        if (isMessageNotReadByMe) {
            myNotificationAnimation.playAnimation()
        }
    }

    companion object {
        /**
         * These are metadata keys. Each side of the conversation sees its own wording of the same
         * activity message.
         */
        const val TRADIE_MESSAGE_KEY = "text_for_tradie"
        const val CONSUMER_MESSAGE_KEY = "text_for_consumer"

        fun newInstance(
            parent: ViewGroup,
            messageKey: String
        ) = ActivityMessageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_message_activity_message, parent, false),
            messageKey
        )
    }
}
