package com.mitetro.common.android.ui.messagecentrebird.messages.custommessage

import com.mitetro.common.android.ui.messagecentrebird.messages.TemporaryMessagePosition

/**
 * Stands in the message list for "the other party is typing".
 */
class TypingIndicatorMessage(channelUrl: String) : BaseTemporaryMessage(
    channelUrl,
    System.currentTimeMillis(),
    System.currentTimeMillis(),
    TemporaryMessagePosition.FIRST,
    0
)
