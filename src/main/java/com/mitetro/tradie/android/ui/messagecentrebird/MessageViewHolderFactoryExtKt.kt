/*
 * Maps chat messages to view-type integers for a message list, split by whether the consumer sent
 * them. User messages resolve directly. File messages go through a private helper that picks
 * image, video or generic file types from the lowercased type string. Other message kinds get
 * null.
 */
@file:JvmName("MessageViewHolderFactoryExtKt")

package com.mitetro.tradie.android.ui.messagecentrebird

import com.sendbird.android.BaseMessage
import com.sendbird.android.FileMessage
import com.sendbird.android.UserMessage
import com.sendbird.uikit.activities.viewholder.MessageType

/** Messages sent by the consumer are shown as the other party's; everything else as the tradie's own. */
fun getTradieMessageType(
    consumerId: String,
    message: BaseMessage
): Int? =
    when (message) {
        is UserMessage -> if (consumerId == message.sender.userId) {
            MessageType.VIEW_TYPE_USER_MESSAGE_OTHER.value
        } else {
            MessageType.VIEW_TYPE_USER_MESSAGE_ME.value
        }
        is FileMessage -> getFileMessageType(consumerId, message)
        else -> null
    }

/**
 * The cast succeeds only for a FileMessage, and getTradieMessageType calls this only from its
 * FileMessage branch.
 */
private fun getFileMessageType(
    consumerId: String,
    message: BaseMessage
): Int {
            val fileMessage = message as FileMessage
            val type = fileMessage.type.lowercase()
            if (type.startsWith("image")) {
                // SVG images fall back to the generic file layout instead of the image one. For
                // example, "image/svg+xml" from someone other than the consumer gives
                // FILE_MESSAGE_ME.
                if (type.contains("svg")) {
                    return if (consumerId == fileMessage.sender.userId) {
                        MessageType.VIEW_TYPE_FILE_MESSAGE_OTHER.value
                    } else {
                        MessageType.VIEW_TYPE_FILE_MESSAGE_ME.value
                    }
                }
                return if (consumerId == fileMessage.sender.userId) {
                    MessageType.VIEW_TYPE_FILE_MESSAGE_IMAGE_OTHER.value
                } else {
                    MessageType.VIEW_TYPE_FILE_MESSAGE_IMAGE_ME.value
                }
            }
            if (type.startsWith("video")) {
                return if (consumerId == fileMessage.sender.userId) {
                    MessageType.VIEW_TYPE_FILE_MESSAGE_VIDEO_OTHER.value
                } else {
                    MessageType.VIEW_TYPE_FILE_MESSAGE_VIDEO_ME.value
                }
            }

            // Any other type, such as "application/pdf", lands here.
            return if (consumerId == fileMessage.sender.userId) {
                MessageType.VIEW_TYPE_FILE_MESSAGE_OTHER.value
            } else {
                MessageType.VIEW_TYPE_FILE_MESSAGE_ME.value
            }
}
