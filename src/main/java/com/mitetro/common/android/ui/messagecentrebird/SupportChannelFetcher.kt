package com.mitetro.common.android.ui.messagecentrebird

import androidx.lifecycle.LiveData
import com.sendbird.android.GroupChannel
import io.reactivex.Single

interface SupportChannelFetcher {
    /**
     * When this is accessed, it will go get the SupportChannel if not already set
     */
    val supportChannelLiveData: LiveData<GroupChannel>

    /**
     * Returns only the cached channel and never starts a load.
     */
    val supportChannel: GroupChannel?
    val supportChannelObserverable: Single<GroupChannel>
}
