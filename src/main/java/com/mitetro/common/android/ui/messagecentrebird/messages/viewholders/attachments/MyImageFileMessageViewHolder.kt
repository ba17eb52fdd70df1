/*
 * View holder for image attachments sent by the current user. bind runs the shared binding and
 * clears the old image. It then asks the presenter for a thumbnail URL and hands it to loadImage,
 * which works through the views and corner settings this class supplies. drawStatus strips the
 * content background and greys the sent-at text only for succeeded messages.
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
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreThemeMy
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreThemer
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.android.BaseMessage.SendingStatus
import com.sendbird.android.FileMessage
import com.sendbird.android.GroupChannel
import com.sendbird.uikit.consts.MessageGroupType

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation.CornerType

/**
 * Represents a message with an image attachment to be displayed if the current user sent it
 */
class MyImageFileMessageViewHolder(
    view: View,
    messagePresenter: MessagesPresenter
) : BaseMessageCentreViewHolder(view, messagePresenter), ImageFileMessageLoader,
    MessageCentreThemer by MessageCentreThemeMy() {

    /**
     * Starts empty, and loadImage overwrites it with each URL it is asked to load.
     */
    override var imageUrl = ""
    override val imageView: ImageView = view.findViewById(R.id.messageList_imgImage)
    override val failedImageView: ImageView = view.findViewById(R.id.messageList_imgFailedImage)
    /**
     * Rounds every corner except the bottom right, using a radius read once from resources when
     * the holder is built.
     */
    override val cornerType = CornerType.OTHER_BOTTOM_RIGHT
    override val cornerRadius =
        itemView.resources.getDimensionPixelSize(R.dimen.message_centre_message_radius)

    override fun getClickableView(): View = imageView

    override fun bind(channel: BaseChannel?, message: BaseMessage, type: MessageGroupType?) {
        super.bind(channel, message, type)
        val message = (message as FileMessage)
        // Cleared before the thumbnail callback so a recycled holder does not show the previous
        // image while the new URL is resolved.
        imageView.setImageDrawable(null)
        messagePresenter.getImageThumbnailUrl(message) {
            loadImage(it)
        }
    }

    override fun drawStatus(message: BaseMessage?, channel: GroupChannel) {
        super.drawStatus(message, channel)

        // Resource id 0 removes whatever background the content holder had.
        myContentHolder?.setBackgroundResource(0)

        // Only SUCCEEDED changes the colour. Other statuses and a null message keep what the
        // superclass set.
        when (message?.sendingStatus) {
            SendingStatus.SUCCEEDED -> {
                myTxbSentAt.setTextColor(ContextCompat.getColor(itemView.context, R.color.hipages_grey))
            }
            else -> {}
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, messagePresenter: MessagesPresenter) =
            MyImageFileMessageViewHolder(
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_image_file_me, parent, false),
                messagePresenter = messagePresenter
            )
    }
}
