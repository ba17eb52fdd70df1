/*
 * Renders the date separator row between chat messages. bind labels the message's creation time as
 * today or yesterday using the UI kit's date helpers. Any older time goes to the project's own
 * DateUtils.formatDate with two date patterns and Locale.UK. The row is not clickable. newInstance
 * inflates item_message_timeline without attaching it, leaving attachment to the RecyclerView.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mitetro.common.android.R
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.uikit.activities.viewholder.MessageViewHolder
import com.sendbird.uikit.consts.MessageGroupType
import com.sendbird.uikit.utils.DateUtils
import java.util.Calendar
import java.util.Locale

class MessageTimelineViewHolder(view: View) : MessageViewHolder(view) {

    private val myTimelineTextView: TextView = view.findViewById(R.id.tvTimeline)

    override fun bind(channel: BaseChannel, message: BaseMessage, type: MessageGroupType?) {
        myTimelineTextView.text = when {
            DateUtils.isToday(message.createdAt) ->
                itemView.context.getString(R.string.message_centre_today)
            DateUtils.isYesterday(message.createdAt) ->
                itemView.context.getString(R.string.message_centre_yesterday)
            else -> {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = message.createdAt
                // This is the project's DateUtils, not the UI kit one imported above, so the full
                // package name is written out.
                com.mitetro.common.android.utils.DateUtils
                    .formatDate(
                        calendar,
                        "",
                        "EEE, MMM d",
                        "MMM d, yyyy",
                        false,
                        Locale.UK
                    )
            }
        }
    }

    /**
     * Returning null keeps the separator out of click handling.
     */
    override fun getClickableView(): View? = null

    companion object {

        fun newInstance(parent: ViewGroup) =
            MessageTimelineViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_timeline, parent, false)
            )
    }
}
