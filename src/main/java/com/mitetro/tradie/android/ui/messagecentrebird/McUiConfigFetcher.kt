/*
 * Contract for requesting the message centre UI config for given members and a channel, with
 * LiveData publishing the result.
 */
package com.mitetro.tradie.android.ui.messagecentrebird

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.tradie.android.pojo.UIConfig

interface McUiConfigFetcher {
    val mcUIConfigApiLiveData: ApiLiveData2<ModelBase<UIConfig>, String>

    fun getMcUiConfig(members: List<String>, channelUrl: String)
}
