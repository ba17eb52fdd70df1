/*
 * Holds the typing-indicator chat item, whose look comes only from the inflated
 * item_message_typing layout.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitetro.common.android.R
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.uikit.activities.viewholder.MessageViewHolder
import com.sendbird.uikit.consts.MessageGroupType

class TypingIndicatorViewHolder(private val myItemView: View) : MessageViewHolder(myItemView) {

    /**
     * Nothing depends on the channel or message, so binding leaves the view unchanged and the same
     * layout serves every position.
     */
    override fun bind(channel: BaseChannel?, message: BaseMessage, type: MessageGroupType?) {

    }

    override fun getClickableView(): View? {
        return null
    }

    companion object {
        fun newInstance(parent: ViewGroup): TypingIndicatorViewHolder  {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_message_typing, parent, false)
            return TypingIndicatorViewHolder(layout)
        }
    }
}
