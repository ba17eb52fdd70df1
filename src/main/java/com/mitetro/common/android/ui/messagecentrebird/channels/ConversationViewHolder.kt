package com.mitetro.common.android.ui.messagecentrebird.channels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mitetro.common.android.R
import com.mitetro.common.android.ui.messagecentrebird.FileType
import com.mitetro.common.android.ui.messagecentrebird.getCustomTypeFromData
import com.mitetro.common.android.ui.messagecentrebird.fileType
import com.mitetro.common.android.ui.messagecentrebird.getOtherParty
import com.mitetro.common.android.ui.messagecentrebird.isSupportChannel
import com.mitetro.common.android.ui.messagecentrebird.messages.MessageListAdapter
import com.mitetro.common.android.widgets.ProfileView
import com.sendbird.android.BaseMessage
import com.sendbird.android.FileMessage
import com.sendbird.android.GroupChannel
import com.sendbird.android.Member
import com.sendbird.android.SendBird
import com.sendbird.android.UserMessage
import com.sendbird.uikit.activities.viewholder.BaseViewHolder
import com.sendbird.uikit.utils.DateUtils
import java.util.Calendar
import java.util.Locale
import com.mitetro.common.android.utils.DateUtils as HipDateUtils

/**
 * Rows are recycled, so bind must set or clear every view it touches; otherwise a row keeps the
 * previous channel's values.
 */
open class ConversationViewHolder(
    val view: View,
    val type: Type,
    private val profileShape: ProfileView.Shape,
) : BaseViewHolder<GroupChannel>(view) {

    enum class Type {
        WITH_PROFILE_PICTURE,
        WITH_INITIALS,
    }

    /**
     * Kept so that setProfileName can be called again after bind with a caller name override.
     */
    private var myChannel: GroupChannel? = null

    private val myProfileView: ProfileView = view.findViewById(R.id.item_conversation_imgProfile)
    private val myTitleTextView: TextView = view.findViewById(R.id.item_conversation_lblTitle)
    private val myDescriptionTextView: TextView = view.findViewById(R.id.item_conversation_lblDescription)
    private val myTimeStampTextView: TextView = view.findViewById(R.id.item_conversation_lblTimestamp)

    private val myUnreadCountTextView: TextView = view.findViewById(R.id.item_conversation_lblUnreadCount)
    private val myUnreadCountContainer: View = view.findViewById(R.id.item_conversation_vgUnreadCount)

    companion object {
        fun newInstance(
            parent: ViewGroup,
            type: Type,
            shape: ProfileView.Shape,
        ): ConversationViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_conversation, parent, false) as ViewGroup
            return ConversationViewHolder(view, type, shape)
        }
    }

    override fun bind(channel: GroupChannel) {
        myChannel = channel

        setProfileName()

        // Set data
        channel.lastMessage?.let {
            setMessageSnippet(channel.lastMessage)
            // Today shows a time and yesterday shows a fixed label. Older messages go through the
            // app formatter with the UK locale, so month names are in English.
            val formattedDate = when {
                DateUtils.isToday(it.createdAt) -> DateUtils.formatTime(view.context, it.createdAt)
                DateUtils.isYesterday(it.createdAt) -> view.context.getString(com.sendbird.uikit.R.string.sb_text_yesterday)
                else -> {
                    Calendar.getInstance().run {
                        timeInMillis = it.createdAt
                        HipDateUtils.formatDate(this, "", "MMM d", "MMM d, yyyy", false, Locale.UK)
                    }
                }
            }
            myTimeStampTextView.text = formattedDate
        } ?: run {
            // Clears the text left from the channel this row last showed.
            myDescriptionTextView.text = ""
            myTimeStampTextView.text = ""
        }

        // The badge is only shown for unread messages and is otherwise GONE, so it takes no space.
        if (channel.unreadMessageCount > 0) {
            myUnreadCountContainer.visibility = View.VISIBLE
            // The count is capped so the badge stays small, e.g. 150 unread shows as "99+".
            if (channel.unreadMessageCount > 99) {
                myUnreadCountTextView.text = String.format("99+")
            } else {
                myUnreadCountTextView.text = channel.unreadMessageCount.toString()
            }
        } else {
            myUnreadCountContainer.visibility = View.GONE
        }
    }

    /**
     * Falls back to the channel cover when the channel has no member other than the current user.
     */
    open fun getProfileUrl(
        channel: GroupChannel,
        otherParty: Member?,
    ): String {
        return otherParty?.profileUrl ?: channel.coverUrl
    }

    /**
     * Falls back to the channel name when there is no other party.
     */
    open fun getNickName(
        channel: GroupChannel,
        otherParty: Member?,
    ): String {
        return otherParty?.nickname ?: channel.name
    }

    /**
     * A non-null callerName replaces the title and the initials. With null, support channels show
     * the support label and other channels show the nickname.
     */
    open fun setProfileName(callerName: String? = null) {
        // Show the other party's name and picture
        myChannel?.let { channel ->
            // The member of the channel who is not the current user
            val otherParty = channel.getOtherParty()

            // Get their profile url
            val url = getProfileUrl(channel, otherParty)

            val callerNameOrDefault = callerName ?: when (channel.isSupportChannel()) {
                true -> view.context.getString(R.string.hipages_support)
                false -> getNickName(channel, otherParty)
            }

            myTitleTextView.text = callerNameOrDefault

            if (true == channel.isSupportChannel()) {
                // Support always shows its image
                myProfileView.setImage(url, profileShape)
                myProfileView.showImage()
            } else {
                // In initials mode the title text is drawn, so an override also changes the
                // initials.
                when (type) {
                    Type.WITH_PROFILE_PICTURE -> {
                        // Load the profile url into our profile view
                        myProfileView.setImage(url, profileShape)
                        myProfileView.showImage()
                    }
                    Type.WITH_INITIALS -> {
                        // Show the name as initials
                        myProfileView.setText(callerNameOrDefault, profileShape)
                        myProfileView.showText()
                    }
                }
            }
        }
    }

    private fun setMessageSnippet(message: BaseMessage) {
        when {
            message is FileMessage -> {
                when (message.fileType) {
                    FileType.IMAGE -> {
                        setMessageSnippet(
                            textResId = R.string.message_centre_image_description,
                        )
                    }
                    FileType.OTHER -> {
                        setMessageSnippet(
                            textResId = R.string.message_centre_file_description,
                        )
                    }
                    else -> {
                        // Shouldn't be possible
                    }
                }
            }
            message is UserMessage -> {
                // It's a text or custom message
                when (MessageListAdapter.MessageType.from(message.getCustomTypeFromData())) {
                    // Both invoice types use the same payment request snippet.
                    MessageListAdapter.MessageType.DOE_INVOICE,
                    MessageListAdapter.MessageType.INVOICE_REQUEST, -> {
                        // It's hipages custom payment request
                        setMessageSnippet(
                            iconResId = R.drawable.ic_payment_message_snippet_icon,
                            textResId = R.string.message_centre_payment_request_description,
                        )
                    }
                    MessageListAdapter.MessageType.RECEIPT_REQUEST -> {
                        // It's hipages custom payment confirmation
                        setMessageSnippet(
                            iconResId = R.drawable.ic_payment_message_snippet_icon,
                            textResId = R.string.message_centre_payment_confirmation_description,
                        )
                    }
                    else -> {
                        // It's a plain message typed by a user
                        setMessageSnippet(text = message.message)
                    }
                }
            }
            else -> {
                setMessageSnippet(text = message.message)
            }
        }
    }

    /**
     * An iconResId of -1 means no icon. A textResId of -1 gives an empty snippet instead of a
     * resource lookup.
     */
    private fun setMessageSnippet(iconResId: Int = -1, textResId: Int) {
        if (textResId == -1) {
            setMessageSnippet(iconResId, "")
        } else {
            val text = view.context.getString(textResId)
            setMessageSnippet(iconResId, text)
        }
    }

    private fun setMessageSnippet(iconResId: Int = -1, text: String) {
        if (iconResId != -1) {
            myDescriptionTextView.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(view.context, iconResId),
                null,
                null,
                null,
            )
            // getDimension returns pixels as a float; toInt drops the fraction.
            myDescriptionTextView.compoundDrawablePadding = view.context.resources.getDimension(R.dimen.padding_half).toInt()
        } else {
            // Clear an icon left over from a recycled view
            myDescriptionTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        myDescriptionTextView.text = text
    }

    private fun getOtherParty(channel: GroupChannel): Member? {
        return channel.members.firstOrNull { it.userId != SendBird.getCurrentUser().userId }
    }
}
