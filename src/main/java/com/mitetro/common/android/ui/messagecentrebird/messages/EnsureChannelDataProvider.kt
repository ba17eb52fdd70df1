package com.mitetro.common.android.ui.messagecentrebird.messages

import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.services.networking.messagecentre.EnsureChannelCall
import com.mitetro.common.android.services.networking.messagecentre.EnsureChannelData
import javax.inject.Provider

/**
 * Asks the gateway to make the user a member of a channel again (its join state needs a refresh).
 * Each result is delivered through ensureChannelLiveData.
 */
class EnsureChannelDataProvider(
    private val ensureChannelApiProvider: Provider<ApiService<EnsureChannelCall, VoidResponse>>
) {
    val ensureChannelLiveData = ApiLiveData2<EnsureChannelData, Void>()

    fun ensureChannel(channelUrl: String) {
        val service = ensureChannelApiProvider.get()
        service.apiCall.setChannel(channelUrl)
        ensureChannelLiveData.executeApiCall(service)
    }
}
