/*
 * Shows an image file message as a list row. On bind, the message must be a Sendbird FileMessage;
 * the presenter delivers a thumbnail URL through a callback, which is passed to loadImage from
 * ImageFileMessageLoader. loadImage uses the two image views, corner type and radius that this
 * class supplies. Theming is delegated to MessageCentreThemeOther, and newInstance inflates the
 * row layout and builds the holder.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.attachments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.mitetro.common.android.R
import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesPresenter
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.BaseMessageCentreViewHolder
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreThemeOther
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreThemer
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.android.FileMessage
import com.sendbird.android.GroupChannel
import com.sendbird.uikit.consts.MessageGroupType

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

class OtherImageFileMessageViewHolder(view: View, messagePresenter: MessagesPresenter) :
    BaseMessageCentreViewHolder(
        view,
        messagePresenter
    ), ImageFileMessageLoader, MessageCentreThemer by MessageCentreThemeOther() {

    override var imageUrl: String = ""
    override val imageView: ImageView =
        view.findViewById(R.id.messageList_imgImage)

    override val failedImageView: ImageView =
        view.findViewById(R.id.messageList_imgFailedImage)

    /**
     * In the wasabeef transformation, OTHER_BOTTOM_LEFT rounds every corner except bottom-left.
     */
    override val cornerType: RoundedCornersTransformation.CornerType =
        RoundedCornersTransformation.CornerType.OTHER_BOTTOM_LEFT

    /**
     * Read once at construction, already converted to pixels.
     */
    override val cornerRadius: Int =
        itemView.resources.getDimensionPixelSize(R.dimen.message_centre_message_radius)

    /**
     * The image itself is the clickable area.
     */
    override fun getClickableView(): View {
        return imageView
    }

    override fun bind(
        channel: BaseChannel?,
        message: BaseMessage,
        type: MessageGroupType?
    ) {
        super.bind(channel, message, type)
        // Throws ClassCastException for any non-file message, so only file messages may be bound
        // here.
        val fileMessage = message as FileMessage
        // The URL arrives through the callback rather than as a return value.
        messagePresenter.getImageThumbnailUrl(fileMessage) {
            loadImage(it)
        }
    }

    override fun drawStatus(message: BaseMessage?, channel: GroupChannel) {
        super.drawStatus(message, channel)
        // Runs after super so that no background resource remains on the content holder; 0 means
        // none.
        myContentHolder?.setBackgroundResource(0)
        // Only succeeded messages get the grey timestamp; other statuses keep the base styling.
        if (message?.sendingStatus == BaseMessage.SendingStatus.SUCCEEDED) {
            myTxbSentAt.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.hipages_grey
                )
            )
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, messagePresenter: MessagesPresenter): OtherImageFileMessageViewHolder {
            // Inflated with attachToRoot false so the parent's layout params apply while the list
            // attaches the row itself.
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.item_message_image_file_other, parent, false
            )
            return OtherImageFileMessageViewHolder(view, messagePresenter)
        }
    }

}
