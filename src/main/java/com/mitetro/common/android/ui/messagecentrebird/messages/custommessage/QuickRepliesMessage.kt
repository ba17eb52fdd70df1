package com.mitetro.common.android.ui.messagecentrebird.messages.custommessage

import com.mitetro.common.android.ui.messagecentrebird.messages.TemporaryMessagePosition

/**
 * Stands in the message list for the quick replies a tradie can send to start an empty chat.
 */
class QuickRepliesMessage(channelUrl: String) : BaseTemporaryMessage(
    channelUrl,
    System.currentTimeMillis(),
    System.currentTimeMillis(),
    TemporaryMessagePosition.FIRST,
    1
)
