/*
 * Finds and caches the current user's group channel with custom type "Support", offering it as a
 * plain value, as LiveData and as an RxJava Single. The LiveData getter and the Single both load
 * through one lazily built query and store the first result with setMySupportChannel, which also
 * publishes it to the LiveData. Once a channel is stored, neither of them loads again.
 */
package com.mitetro.common.android.ui.messagecentrebird

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitetro.common.android.exceptions.ChannelNotFoundException
import com.sendbird.android.GroupChannel
import com.sendbird.android.GroupChannelListQuery
import com.sendbird.android.SendBird
import io.reactivex.Single

class SupportChannelFetcherImpl : SupportChannelFetcher {

    private var mySupportChannel: GroupChannel? = null
    private val mySupportChannelLiveData = MutableLiveData<GroupChannel>()
    private val mySupportChannelQuery: GroupChannelListQuery by lazy {
        GroupChannel.createMyGroupChannelListQuery().apply {
            setCustomTypesFilter(listOf("Support"))
        }
    }

    override val supportChannelLiveData: LiveData<GroupChannel>
        get() = mySupportChannelLiveData.apply {
            // Each access while nothing is cached starts another query; errors and empty results
            // leave the LiveData unset.
            if (mySupportChannel == null) {
                loadSupportChannel(handler = { list, e ->
                    if (e == null) setMySupportChannel(list.firstOrNull())
                })
            }
        }

    override val supportChannel: GroupChannel?
        get() = mySupportChannel

    override val supportChannelObserverable: Single<GroupChannel>
        get() = mySupportChannel?.let { Single.just(it) } ?: Single.create<GroupChannel> {
            loadSupportChannel(handler = { list, e ->
                when {
                    e != null -> it.onError(e)
                    list.isNotEmpty() -> {
                        setMySupportChannel(list.firstOrNull())
                        it.onSuccess(mySupportChannel!!)
                    }
                    else -> it.onError(ChannelNotFoundException("The support channel could not be found"))
                }
            })
        }

    private fun loadSupportChannel(handler: GroupChannelListQuery.GroupChannelListQueryResultHandler) {
        // While the connection is closed the handler is never called, so a pending Single never
        // emits and the LiveData stays empty.
        if (SendBird.getConnectionState() == SendBird.ConnectionState.CLOSED) return
        mySupportChannelQuery.next(handler)
    }

    /**
     * Sets mySupportChannel and publishes it to the live data; null is ignored
     */
    private fun setMySupportChannel(groupChannel: GroupChannel?) {
        if (groupChannel == null) return
        mySupportChannel = groupChannel
        mySupportChannelLiveData.value = mySupportChannel
    }
}
