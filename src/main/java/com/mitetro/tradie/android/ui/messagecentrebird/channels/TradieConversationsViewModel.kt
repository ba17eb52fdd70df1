/*
 * Conversation-list view model whose McUiConfigFetcher members are all forwarded, through Kotlin
 * delegation, to a McUiConfigFetcherImp built over the same data provider it holds.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.channels

import com.mitetro.common.android.ui.messagecentrebird.channels.ConversationsViewModel
import com.mitetro.tradie.android.ui.messagecentrebird.McUiConfigFetcher
import com.mitetro.tradie.android.ui.messagecentrebird.McUiConfigFetcherImp
import com.mitetro.tradie.android.ui.messagecentrebird.TradieMessagesDataProvider

class TradieConversationsViewModel (val dataProvider: TradieMessagesDataProvider) :
        ConversationsViewModel() , McUiConfigFetcher by McUiConfigFetcherImp(
    dataProvider
)
