/*
 * Turns a RecyclerView view type into the matching Sendbird MessageViewHolder for the chat list.
 * createViewHolder first checks the app's own MessageListAdapter.MessageType values, building the
 * typing indicator or the onboarding holder. Otherwise it compares the raw integer against
 * Sendbird's MessageType values for timeline, text and file messages. The MessagesPresenter given
 * to the constructor is handed to every text and file holder, so they all share it, while the
 * channel is read only for the onboarding nickname.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders

import android.view.ViewGroup
import com.mitetro.common.android.ui.messagecentrebird.messages.MessageListAdapter
import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesPresenter
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.attachments.MyFileMessageViewHolder
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.attachments.MyImageFileMessageViewHolder
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.attachments.OtherFileMessageViewHolder
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.attachments.OtherImageFileMessageViewHolder
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.usermessage.OtherUserMessageViewHolder
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.usermessage.UserMessageViewHolder
import com.mitetro.common.android.ui.messagecentrebird.getNickname
import com.sendbird.android.GroupChannel
import com.sendbird.uikit.activities.viewholder.MessageType
import com.sendbird.uikit.activities.viewholder.MessageViewHolder

class MessageViewHolderFactory(val messagePresenter: MessagesPresenter) {

    fun createViewHolder(parent: ViewGroup, viewType: Int, groupChannel: GroupChannel): MessageViewHolder? {
        // The result is nullable; null and any value without its own branch both reach the else
        // branch below.
        val type: MessageListAdapter.MessageType? = MessageListAdapter.MessageType.from(viewType)

        // Stays null when viewType matches no branch, so callers get null back for an unknown view
        // type.
        var viewHolder: MessageViewHolder? = null

        when (type) {
            MessageListAdapter.MessageType.TYPING_INDICATOR -> viewHolder = TypingIndicatorViewHolder.newInstance(parent)
            // Only this branch uses groupChannel, reading its nickname through getNickname for the
            // connected-user line.
            MessageListAdapter.MessageType.ONBOARDING -> viewHolder = OnboardingMessageViewHolder.newInstance(parent, groupChannel.getNickname())
            // Any other app-specific type falls back to the Sendbird view types
            else -> when {
                // Matching is by each Sendbird MessageType's integer value, checked in order, and
                // the first equal value wins.
                viewType == MessageType.VIEW_TYPE_TIME_LINE.value -> viewHolder = MessageTimelineViewHolder.newInstance(parent)
                viewType == MessageType.VIEW_TYPE_USER_MESSAGE_ME.value ->
                    viewHolder = UserMessageViewHolder.newInstance(parent, messagePresenter)
                viewType == MessageType.VIEW_TYPE_USER_MESSAGE_OTHER.value ->
                    viewHolder = OtherUserMessageViewHolder.newInstance(parent, messagePresenter)
                viewType == MessageType.VIEW_TYPE_FILE_MESSAGE_IMAGE_ME.value ->
                    viewHolder = MyImageFileMessageViewHolder.newInstance(parent, messagePresenter)
                viewType == MessageType.VIEW_TYPE_FILE_MESSAGE_IMAGE_OTHER.value ->
                    viewHolder = OtherImageFileMessageViewHolder.newInstance(parent, messagePresenter)
                viewType == MessageType.VIEW_TYPE_FILE_MESSAGE_ME.value ->
                    viewHolder = MyFileMessageViewHolder.newInstance(parent, messagePresenter)
                viewType == MessageType.VIEW_TYPE_FILE_MESSAGE_OTHER.value ->
                    viewHolder = OtherFileMessageViewHolder.newInstance(parent, messagePresenter)
            }
        }
        return viewHolder
    }
}
