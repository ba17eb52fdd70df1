/*
 * Shows the onboarding chat item: a line naming the connected user, a day label taken from the
 * message's timeline, and a fixed intro text whose start is drawn as a chat bubble icon.
 * newInstance inflates the layout and passes the nickname in. bind refills all three views each
 * time the holder is reused.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mitetro.common.android.R
import com.mitetro.common.android.ui.messagecentrebird.messages.custommessage.OnboardingMessage
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.uikit.activities.viewholder.MessageViewHolder
import com.sendbird.uikit.consts.MessageGroupType
import com.sendbird.uikit.utils.DateUtils
import java.util.Calendar
import java.util.Locale

open class OnboardingMessageViewHolder(view: View, val connectedUser: String) : MessageViewHolder(view) {

    private val myTxbConnectedUser: TextView = view.findViewById(R.id.messageList_txbConnected)
    private val myTxbTimeline: TextView = view.findViewById(R.id.tvTimeline)
    private val myTxbMessage: TextView = view.findViewById(R.id.messageList_txbMessage)

    override fun bind(channel: BaseChannel?, message: BaseMessage, type: MessageGroupType?) {

        myTxbConnectedUser.text = itemView.resources.getString(R.string.message_centre_onboarding_connected, connectedUser)

        // bind only supports OnboardingMessage items, and any other message makes this cast throw
        // ClassCastException.
        val onboardingMessage = message as OnboardingMessage
        // The label reads Today or Yesterday when Sendbird's DateUtils says so. Any other
        // timestamp is formatted by the app's DateUtils with two patterns and Locale.UK.
        if (DateUtils.isToday(onboardingMessage.getTimeline()))
            myTxbTimeline.text = itemView.context.getString(R.string.message_centre_today)
        else if (DateUtils.isYesterday(onboardingMessage.getTimeline()))
            myTxbTimeline.text = itemView.context.getString(R.string.message_centre_yesterday)
        else {
            // Calendar.getInstance uses the device time zone, so the day shown follows that zone.
            val cal: Calendar = Calendar.getInstance()
            cal.setTimeInMillis(onboardingMessage.getTimeline())
            myTxbTimeline.text = com.mitetro.common.android.utils.DateUtils.formatDate(
                cal, "", "EEE, MMM d", "MMM d, yyyy", false, Locale.UK
            )
        }

        updateMessageTextView()
    }

    // Replaces the first three characters of the onboarding text with the chat bubble icon
    private fun updateMessageTextView() {
        // The span is rebuilt from the string resource on every bind. That string needs at least
        // three characters, or setSpan throws for the 0..3 range.
        val messageText : SpannableString = SpannableString(itemView.context.getString(R.string.message_centre_onboarding))
        val icon: Drawable? = ContextCompat.getDrawable( itemView.context, R.drawable.ic_message_chat_bubble)
        // ImageSpan draws within the drawable's bounds, so they are set to its intrinsic size
        // here; the !! throws if the resource cannot be loaded.
        icon!!.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        messageText.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        myTxbMessage.text = messageText
    }

    override fun getClickableView(): View? {
        return null
    }

    companion object {
        fun newInstance(parent: ViewGroup, connectedUser: String): OnboardingMessageViewHolder {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_message_onboarding, parent, false)
            return OnboardingMessageViewHolder(layout, connectedUser)
        }
    }
}
