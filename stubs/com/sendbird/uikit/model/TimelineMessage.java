/*
 * Stand-in for the Sendbird UIKit v2 (not served): the date separator the kit puts above the first message of a day.
 */
package com.sendbird.uikit.model;

import com.sendbird.android.BaseMessage;

public class TimelineMessage extends BaseMessage {
    public TimelineMessage(BaseMessage anchor) {
        super(anchor.getChannelUrl(), anchor.getMessageId() + 1, anchor.getCreatedAt());
    }

    @Override
    public String getMessage() {
        return "";
    }

    @Override
    public String getRequestId() {
        return "";
    }
}
