/*
 * Stand-in for the Sendbird UIKit v2 (not served): the view model of a super group channel, which works as the
 * channel view model does.
 */
package com.sendbird.uikit.vm;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.MessageListParams;

public class SuperChannelViewModel extends ChannelViewModel {
    public SuperChannelViewModel(GroupChannel channel, MessageListParams params) {
        super(channel, params);
    }
}
