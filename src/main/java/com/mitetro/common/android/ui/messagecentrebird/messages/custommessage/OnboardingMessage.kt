package com.mitetro.common.android.ui.messagecentrebird.messages.custommessage

import com.mitetro.common.android.ui.messagecentrebird.messages.TemporaryMessagePosition

/**
 * Stands at the start of a chat (the oldest end of the list) to say who the user is now
 * connected with. Its timeline is the time shown above it.
 */
class OnboardingMessage(val nickname: String, channelUrl: String) : BaseTemporaryMessage(
    channelUrl,
    0L,
    0L,
    TemporaryMessagePosition.LAST,
    0
) {
    private var myTimeline: Long = 0L

    fun getTimeline(): Long = myTimeline

    fun setTimeline(timeline: Long) {
        myTimeline = timeline
    }
}
