/*
 * Shows the quick-reply options as a vertical list inside one chat item and reports taps back.
 * bind ignores the message it receives and asks the QuickReplyMsgCallback for the current options.
 * It builds a fresh QuickReplyMsgsAdapter for them and wires its item click to
 * onQuickReplySelected with the tapped row's text. The callback is thus both the source of the
 * options and the receiver of the choice.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.R
import com.mitetro.common.android.pojo.QuickReplyMsg
import com.mitetro.common.android.ui.messagecentre.QuickReplyMsgsAdapter
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.uikit.activities.viewholder.MessageViewHolder
import com.sendbird.uikit.consts.MessageGroupType

class QuickRepliesViewHolder(
    private val myListener: QuickReplyMsgCallback,
    private val myItemView: View
) : MessageViewHolder(myItemView) {

    val context: Context = itemView.context
    /**
     * Created once per holder and reattached on each bind. A LayoutManager may serve only one
     * RecyclerView, which holds here because it always targets the same view.
     */
    private val myQuickRepliesLayoutManager: LinearLayoutManager = LinearLayoutManager(itemView.context)
    private var myQuickReplyMsgsAdapter: QuickReplyMsgsAdapter? = null
    private var myQuickRepliesMsgsView: RecyclerView =  itemView.findViewById(R.id.messages_quickReplyMsgs)

    override fun bind(channel: BaseChannel?, message: BaseMessage, type: MessageGroupType?) {
        setQuickRepliesMsgsView(myListener.getQuickReplyOptions())
    }

    private fun setQuickRepliesMsgsView(options: MutableList<QuickReplyMsg>) {
        // A new adapter per bind replaces the previous one, so the list shows the options returned
        // at that moment.
        myQuickReplyMsgsAdapter = QuickReplyMsgsAdapter(options)
        myQuickRepliesMsgsView.layoutManager = myQuickRepliesLayoutManager
        myQuickRepliesMsgsView.adapter = myQuickReplyMsgsAdapter

        myQuickReplyMsgsAdapter!!.setOnItemClickListener(RecyclerViewAdapter.OnItemClickListener<QuickReplyMsgsAdapter.QuickReplyMsgViewHolder> { adapter, holder ->
            val reply: String = holder.quickReplyMsgText.text.toString()
            myListener.onQuickReplySelected(reply)
        })
    }

    override fun getClickableView(): View? {
        return null
    }


    companion object {
        fun newInstance(listener: QuickReplyMsgCallback, parent: ViewGroup): QuickRepliesViewHolder  {
            return QuickRepliesViewHolder(listener, buildView(parent, R.layout.lsv_quick_replies))
        }

        private fun buildView(group: ViewGroup, viewRes: Int): View {
            return LayoutInflater.from(group.context).inflate(viewRes, group, false)
        }
    }
}
