package com.mitetro.common.android.ui.messagecentrebird.messages

import com.mitetro.common.android.ui.messagecentrebird.AppMessageDataProvider
import com.mitetro.common.android.ui.messagecentrebird.MessagesDataProvider

class MessagesModule {

    /**
     * The message thread reads the app's message data through a MessagesDataProvider over it.
     */
    fun getMessageSyncManager(dataProvider: AppMessageDataProvider): MessagesDataProvider =
            MessagesDataProvider(dataProvider)
}
