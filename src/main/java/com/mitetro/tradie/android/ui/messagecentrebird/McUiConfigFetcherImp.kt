/*
 * Implements the fetcher by handing each request to TradieMessagesDataProvider, so results appear
 * on the provider's LiveData rather than on one held here.
 */
package com.mitetro.tradie.android.ui.messagecentrebird

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.tradie.android.pojo.UIConfig

class McUiConfigFetcherImp(
    val dataProvider: TradieMessagesDataProvider
) : McUiConfigFetcher {
    override val mcUIConfigApiLiveData: ApiLiveData2<ModelBase<UIConfig>, String>
        get() = dataProvider.mcUiConfigApiLiveData

    override fun getMcUiConfig(members: List<String>, channelUrl: String) {
        // Always asks for the single page key MC_UI_CONFIG_KEY.
        dataProvider.getMcUiConfig(members, listOf(MC_UI_CONFIG_KEY), channelUrl)
    }
}
