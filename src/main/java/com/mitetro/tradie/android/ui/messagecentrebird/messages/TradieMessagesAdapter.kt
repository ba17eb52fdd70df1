/*
 * Chooses Tradie-specific row types for a Sendbird group channel message list and builds the
 * matching view holders. Type resolution tries the base adapter's custom type first, then a Tradie
 * type derived from the channel's init consumer, then the base default. onCreateViewHolder maps
 * the resulting int back through MessageType.from. The Tradie presenter is handed to the invoice
 * and receipt holders alongside the base messagePresenter.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.messages

import android.view.ViewGroup
import com.mitetro.common.android.ui.messagecentrebird.getInitConsumer
import com.mitetro.common.android.ui.messagecentrebird.messages.MessageListAdapter
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.ActivityMessageViewHolder
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.QuickRepliesViewHolder
import com.mitetro.tradie.android.ui.messagecentrebird.getTradieMessageType
import com.mitetro.tradie.android.ui.messagecentrebird.viewholders.MyDoeInvoiceMessageViewHolder
import com.mitetro.tradie.android.ui.messagecentrebird.viewholders.MyInvoiceMessageViewHolder
import com.mitetro.tradie.android.ui.messagecentrebird.viewholders.OtherReceiptRequestMessageViewHolder
import com.sendbird.android.GroupChannel
import com.sendbird.uikit.activities.viewholder.MessageViewHolder

class TradieMessagesAdapter(
    val presenter: TradieMessagesPresenter,
    groupChannel: GroupChannel
) :
    MessageListAdapter(groupChannel) {

    override fun getItemViewType(position: Int): Int {
        val messageType = getCustomType(position)
        // A non-default custom type wins over consumer-based typing and needs no init consumer.
        if (messageType != MessageType.DEFAULT) {
            return messageType.value
        }
        // Example: a message with no custom type in a channel without an init consumer falls
        // straight to super; with a consumer, a null result from getTradieMessageType also falls
        // to super.
        return groupChannel.getInitConsumer()?.let { initConsumer ->
            getTradieMessageType(initConsumer, getItem(position)) ?: super.getItemViewType(
                position
            )
        } ?: super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val messageType = MessageType.from(viewType)
        // Types other than the five listed, including DEFAULT, are built by the base adapter, so
        // the values here must match those returned by getItemViewType.
        return when (messageType) {
            MessageType.QUICK_REPLIES -> QuickRepliesViewHolder.newInstance(presenter, parent)
            MessageType.ACTIVITY -> ActivityMessageViewHolder.newInstance(parent, "text_for_tradie")

            MessageType.INVOICE_REQUEST -> MyInvoiceMessageViewHolder.newInstance(
                parent,
                messagePresenter,
                presenter
            )

            MessageType.RECEIPT_REQUEST -> OtherReceiptRequestMessageViewHolder.newInstance(
                parent,
                messagePresenter,
                presenter
            )

            MessageType.DOE_INVOICE -> MyDoeInvoiceMessageViewHolder.newInstance(
                parent,
                messagePresenter,
                presenter
            )

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }
}
