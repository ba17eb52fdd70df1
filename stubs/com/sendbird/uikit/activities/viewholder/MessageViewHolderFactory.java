/*
 * Stand-in for the Sendbird UIKit v2 (not served): which view type a message takes, by its kind, its file type and
 * whether the current user sent it.
 */
package com.sendbird.uikit.activities.viewholder;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.SendBird;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;
import com.sendbird.uikit.model.TimelineMessage;

import java.util.Locale;

public final class MessageViewHolderFactory {
    private MessageViewHolderFactory() {
    }

    public static MessageType getMessageType(BaseMessage message) {
        if (message instanceof TimelineMessage) return MessageType.VIEW_TYPE_TIME_LINE;
        User me = SendBird.getCurrentUser();
        boolean mine = me != null && message.getSender() != null && me.getUserId().equals(message.getSender().getUserId());
        if (message instanceof UserMessage) {
            return mine ? MessageType.VIEW_TYPE_USER_MESSAGE_ME : MessageType.VIEW_TYPE_USER_MESSAGE_OTHER;
        }
        if (message instanceof FileMessage) {
            String type = ((FileMessage) message).getType().toLowerCase(Locale.ROOT);
            if (type.startsWith("image") && !type.contains("svg")) {
                return mine ? MessageType.VIEW_TYPE_FILE_MESSAGE_IMAGE_ME : MessageType.VIEW_TYPE_FILE_MESSAGE_IMAGE_OTHER;
            }
            if (type.startsWith("video")) {
                return mine ? MessageType.VIEW_TYPE_FILE_MESSAGE_VIDEO_ME : MessageType.VIEW_TYPE_FILE_MESSAGE_VIDEO_OTHER;
            }
            return mine ? MessageType.VIEW_TYPE_FILE_MESSAGE_ME : MessageType.VIEW_TYPE_FILE_MESSAGE_OTHER;
        }
        return MessageType.VIEW_TYPE_UNKNOWN_MESSAGE;
    }
}
