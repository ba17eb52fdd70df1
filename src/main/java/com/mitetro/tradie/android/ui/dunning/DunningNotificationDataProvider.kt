/*
 * Fetches the dunning notification status through one API call. Each getDunningStatus call takes a
 * fresh service from the injected Provider and runs it through the shared live data object. It
 * returns an Observable of the status data.
 */
package com.mitetro.tradie.android.ui.dunning

import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.services.networking.dunning.DunningNotificationStatusData
import com.mitetro.tradie.android.services.networking.dunning.GetDunningNotificationStatusCall
import io.reactivex.Observable
import javax.inject.Provider

class DunningNotificationDataProvider(private val getDunningStatusProvider: Provider<ApiService<GetDunningNotificationStatusCall, VoidResponse>>) {
    /**
     * One instance is shared by every getDunningStatus call, so observers of it see the results of
     * each fetch.
     */
    val dunningStatusLiveData = ApiLiveData2<DunningNotificationStatusData, Void>()

    fun getDunningStatus(): Observable<DunningNotificationStatusData> {
        // Provider.get() is called on each request, so each fetch gets its own service instance.
        return dunningStatusLiveData.executeApiCall(getDunningStatusProvider.get())
    }
}
