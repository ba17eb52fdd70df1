/*
 * Shows another user's chat message in the message centre list. The row is inflated from
 * item_message_user_other, and every theme resource lookup is passed to a MessageCentreThemeOther
 * instance.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.usermessage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mitetro.common.android.R
import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesPresenter
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.BaseMessageCentreViewHolder
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreThemeOther
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreThemer

class OtherUserMessageViewHolder(
    view: View, messagePresenter: MessagesPresenter
) : BaseMessageCentreViewHolder(view, messagePresenter), MessageCentreThemer {
    private val themeDelegate = MessageCentreThemeOther()
    /**
     * Returning null gives this row no clickable view.
     */
    override fun getClickableView(): View? = null


    override fun getDefaultBackgroundRes() = themeDelegate.getDefaultBackgroundRes()
    override fun getErrorSendingBackgroundRes() = themeDelegate.getErrorSendingBackgroundRes()
    override fun getSendingBackgroundRes() = themeDelegate.getSendingBackgroundRes()
    override fun getStatusTextColorRes() = themeDelegate.getStatusTextColorRes()
    override fun getTextColorRes() = themeDelegate.getTextColorRes()

    companion object {
        // Inflates with attachToRoot false because the list attaches the row itself. The parent is
        // passed only so the layout params resolve against it.
        fun newInstance(parent: ViewGroup, messagePresenter: MessagesPresenter) : OtherUserMessageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_message_user_other,
                parent, false
            )
            return OtherUserMessageViewHolder(view, messagePresenter)
        }
    }
}
