/*
 * Channel list adapter that keeps the support conversation pinned as the first item. Both ways of
 * setting items pass the list through putSupportConversationOnTop, which remembers the support
 * channel and moves it to index 0.
 */
package com.mitetro.common.android.ui.messagecentrebird.channels

import com.mitetro.common.android.ui.messagecentrebird.isSupportChannel
import com.sendbird.android.GroupChannel
import com.sendbird.uikit.activities.adapter.ChannelListAdapter

open class ConversationsAdapter : ChannelListAdapter() {

    private var mySupportChannel: GroupChannel? = null

    fun setSupportChannel(channel: GroupChannel) {
        this.mySupportChannel = channel
        // Existing support entries are filtered out first, so the new channel is inserted once and
        // not beside an older copy.
        super.setItems(putSupportConversationOnTop(items.filterNot { it.isSupportChannel() }))
    }

    override fun setItems(channelList: MutableList<GroupChannel>) {
        super.setItems(putSupportConversationOnTop(channelList))
    }

    private fun putSupportConversationOnTop(list: List<GroupChannel>): List<GroupChannel> {
        val channels = list.toMutableList()
        // A support channel found in the incoming list replaces the remembered one. For example,
        // [A, S, B] becomes [S, A, B].
        list.firstOrNull { it.isSupportChannel() }?.let { channel ->
            channels.remove(channel)
            mySupportChannel = channel
        }

        // If the list had no support channel, the remembered one is still added at the top.
        mySupportChannel?.let { channels.add(0, it) }
        return channels
    }
}
