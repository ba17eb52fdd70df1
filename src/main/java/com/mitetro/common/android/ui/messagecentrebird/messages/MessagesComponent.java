package com.mitetro.common.android.ui.messagecentrebird.messages;

import com.mitetro.common.android.ui.messagecentrebird.AppMessageDataProvider;

/**
 * Builds the message thread's view model for one channel, from the app's message data.
 */
public interface MessagesComponent {

    MessagesViewModel getMessagesViewModel();

    interface Builder {
        Builder withChannelUrl(String channelUrl);

        Builder withDataProvider(AppMessageDataProvider dataProvider);

        MessagesComponent build();
    }
}
