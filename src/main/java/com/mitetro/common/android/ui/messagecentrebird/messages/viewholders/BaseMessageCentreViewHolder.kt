/*
 * Binds one chat message row. bind sets the body text and makes phone numbers, web URLs and emails
 * in it clickable. It then writes the send time and hands off to drawStatus. drawStatus picks the
 * status icon, bubble background and colours from the message's sending status. Background and
 * text colours come from the MessageCentreThemer methods that subclasses implement, while the
 * failed and sending states use fixed colours. Taps on links in an AutoLinkTextView body are
 * forwarded to the replaceable onLinkClicked callback.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mitetro.common.android.R
import com.mitetro.common.android.checkPermissionHasFullAccess
import com.mitetro.common.android.setBackgroundResourceMaintainPadding
import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesPresenter
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreThemer
import com.mitetro.common.android.ui.messagecentrebird.messages.widgets.MessageStatusView
import com.mitetro.common.android.ui.widget.makeEmailClickable
import com.mitetro.common.android.ui.widget.makePhoneNumberClickable
import com.mitetro.common.android.ui.widget.makeWebUrlClickable
import com.mitetro.common.android.ui.widget.onLinkClicked
import com.mitetro.common.android.utils.DateUtils
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.android.GroupChannel
import com.sendbird.uikit.activities.viewholder.MessageViewHolder
import com.sendbird.uikit.consts.MessageGroupType
import com.sendbird.uikit.widgets.AutoLinkTextView
import java.util.Calendar
import java.util.Locale

abstract class BaseMessageCentreViewHolder(
    view: View,
    val messagePresenter: MessagesPresenter
) : MessageViewHolder(view), MessageCentreThemer {

    protected val myTxbMessage: TextView? = view.findViewById(R.id.messageList_txbMessage)
    protected val myImgStatus: MessageStatusView? = view.findViewById(R.id.messageList_ivStatus)
    /**
     * Nullable like the other optional views, so layouts without a content bubble skip background
     * changes.
     */
    protected val myContentHolder: ViewGroup? = view.findViewById(R.id.messageList_txbContent)
    protected val myTxbSentAt: TextView = view.findViewById(R.id.messageList_txbSentAt)
    protected var myCurrentMessage: BaseMessage? = null
    /**
     * Looks up the same view ID as myImgStatus, so both fields refer to one view.
     */
    protected val myMessageStatus: MessageStatusView? = view.findViewById(R.id.messageList_ivStatus)

    /**
     * Starts as a no-op; the init block routes link taps through this property, so a lambda
     * assigned later still receives them.
     */
    var onLinkClicked: (String) -> Unit = {}

    init {
        // Only an AutoLinkTextView body forwards taps; a plain TextView or a missing view leaves
        // onLinkClicked uncalled.
        if (myTxbMessage is AutoLinkTextView) {
            myTxbMessage.onLinkClicked {
                onLinkClicked(it)
            }
        }
    }

    /**
     * The channel must be a GroupChannel, because drawStatus needs its unread and undelivered
     * counts; a null or other channel type makes the cast throw.
     */
    override fun bind(channel: BaseChannel?, message: BaseMessage, type: MessageGroupType?) {
        this.myCurrentMessage = message

        myTxbMessage?.setText(message.message, TextView.BufferType.NORMAL)
        myTxbMessage?.makePhoneNumberClickable()
        myTxbMessage?.makeWebUrlClickable()
        myTxbMessage?.makeEmailClickable()

        // Date & Time
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = message.createdAt
        val dateTime = DateUtils.formatDate(calendar, "h:mm a").uppercase(Locale.ROOT)
        // Set before drawStatus runs, and drawStatus replaces this text for failed and pending
        // messages. The time therefore stays visible only for succeeded messages.
        myTxbSentAt.text = dateTime

        // Status
        drawStatus(message, channel as GroupChannel)
    }

    override fun getClickableView(): View? {
        return itemView
    }

    /**
     * The else branch covers every status that is neither succeeded, failed nor canceled, such as
     * pending.
     */
    open fun drawStatus(message: BaseMessage?, channel: GroupChannel) {
        if (message == null) {
            return
        }
        when (message.sendingStatus) {
            BaseMessage.SendingStatus.SUCCEEDED -> {
                when (canShowReadReceipt()) {
                    true -> {
                        myImgStatus?.visibility = View.VISIBLE

                        // Read wins over delivered. With 0 unread members a message draws as read.
                        // With 2 unread but 0 undelivered it draws as delivered, and otherwise as
                        // sent.
                        val isRead = channel.getUnreadMemberCount(message) == 0
                        val isDelivered = channel.getUndeliveredMemberCount(message) == 0

                        when {
                            isRead -> myImgStatus?.drawRead()
                            isDelivered -> myImgStatus?.drawDelivered()
                            else -> myImgStatus?.drawSent()
                        }
                    }
                    else -> {
                        // Without full access to the read receipt flag, succeeded messages show no
                        // status icon at all.
                        myImgStatus?.visibility = View.GONE
                    }
                }

                myContentHolder?.setBackgroundResourceMaintainPadding(getDefaultBackgroundRes())
                myTxbSentAt.setTextColor(
                    ContextCompat.getColor(itemView.context, getStatusTextColorRes())
                )
                myTxbMessage?.setTextColor(
                    ContextCompat.getColor(itemView.context, getTextColorRes())
                )
            }
            BaseMessage.SendingStatus.CANCELED,
            BaseMessage.SendingStatus.FAILED -> {
                // The send time is replaced by the failure string, and both it and the body are
                // coloured red.
                myImgStatus?.drawError()
                myContentHolder?.setBackgroundResourceMaintainPadding(getErrorSendingBackgroundRes())

                myTxbSentAt.text =
                    itemView.context.getString(R.string.message_centre_sending_failed_message)
                myTxbSentAt.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.hipages_red)
                )
                myTxbMessage?.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.hipages_red)
                )
            }
            else -> {
                // Made visible here because the succeeded branch can hide the same view on a
                // recycled row.
                myImgStatus?.visibility = View.VISIBLE

                myImgStatus?.drawSending()
                myContentHolder?.setBackgroundResourceMaintainPadding(getSendingBackgroundRes())
                myTxbSentAt.text =
                    itemView.context.getString(R.string.message_centre_sending_message)
                myTxbSentAt.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.hipages_dark_blue)
                )
                myTxbMessage?.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.black_tint_80)
                )
            }
        }
    }

    /**
     * Read receipts are shown only when the read receipt feature flag grants full access.
     */
    private fun canShowReadReceipt(): Boolean {
        val context = itemView.context
        return context.checkPermissionHasFullAccess(
            messagePresenter.getReadReceiptFeatureFlag()
        )
    }
}
