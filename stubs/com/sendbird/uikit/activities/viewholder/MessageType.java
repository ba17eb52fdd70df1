/*
 * Stand-in for the Sendbird UIKit v2 (not served): the view types of the kit's message list.
 */
package com.sendbird.uikit.activities.viewholder;

public enum MessageType {
    VIEW_TYPE_USER_MESSAGE_ME(0),
    VIEW_TYPE_USER_MESSAGE_OTHER(1),
    VIEW_TYPE_FILE_MESSAGE_ME(2),
    VIEW_TYPE_FILE_MESSAGE_OTHER(3),
    VIEW_TYPE_FILE_MESSAGE_IMAGE_ME(4),
    VIEW_TYPE_FILE_MESSAGE_IMAGE_OTHER(5),
    VIEW_TYPE_FILE_MESSAGE_VIDEO_ME(6),
    VIEW_TYPE_FILE_MESSAGE_VIDEO_OTHER(7),
    VIEW_TYPE_TIME_LINE(8),
    VIEW_TYPE_UNKNOWN_MESSAGE(9);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
