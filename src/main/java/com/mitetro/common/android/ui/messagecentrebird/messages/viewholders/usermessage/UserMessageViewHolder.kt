/*
 * Shows the current user's own messages. The row is inflated from item_message_user_me, and all
 * background and text colour resources come from a MessageCentreThemeMy delegate. The class is
 * open so it can be extended, and it keeps the base class's clickable view.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.usermessage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mitetro.common.android.R
import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesPresenter
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.BaseMessageCentreViewHolder
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreThemeMy
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreThemer

open class UserMessageViewHolder(
    view: View, messagePresenter: MessagesPresenter
) : BaseMessageCentreViewHolder(view, messagePresenter), MessageCentreThemer {
    private val themeDelegate = MessageCentreThemeMy()
    override fun getDefaultBackgroundRes() = themeDelegate.getDefaultBackgroundRes()
    override fun getErrorSendingBackgroundRes() = themeDelegate.getErrorSendingBackgroundRes()
    override fun getSendingBackgroundRes() = themeDelegate.getSendingBackgroundRes()
    override fun getStatusTextColorRes() = themeDelegate.getStatusTextColorRes()
    override fun getTextColorRes() = themeDelegate.getTextColorRes()

    companion object {
        fun newInstance(
            parent: ViewGroup, messagePresenter: MessagesPresenter
        ) : UserMessageViewHolder {
            // The parent is passed only for layout params. The list attaches the returned row, so
            // attachToRoot stays false.
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_message_user_me,
                parent, false
            )

            return UserMessageViewHolder(view, messagePresenter)
        }
    }
}
