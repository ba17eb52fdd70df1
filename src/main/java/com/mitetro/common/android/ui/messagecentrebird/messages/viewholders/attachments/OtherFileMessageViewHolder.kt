/*
 * View holder for file messages sent by another user. It keeps BaseFileMessageViewHolder's
 * underlined file-name binding unchanged and only supplies the theme, by delegating
 * MessageCentreThemer to MessageCentreThemeOther.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.attachments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mitetro.common.android.R
import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesPresenter
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreThemeOther
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreThemer

/**
 * Represents a message with an attachment to be displayed if another user sent it
 */
class OtherFileMessageViewHolder(view: View, messagePresenter: MessagesPresenter) :
    BaseFileMessageViewHolder(view, messagePresenter),
    MessageCentreThemer by MessageCentreThemeOther() {

    companion object {
        /**
         * Inflated with attachToRoot false, so the parent only provides layout parameters and the
         * caller decides when the view is attached.
         */
        fun newInstance(parent: ViewGroup, messagePresenter: MessagesPresenter) =
            OtherFileMessageViewHolder(
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_file_other, parent, false),
                messagePresenter = messagePresenter
            )
    }
}
