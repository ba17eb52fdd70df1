/*
 * Holds one ApiLiveData2 for vaccination status. Each getCovidSafeStatus call asks the injected
 * Provider for a status service and runs it through that live data, returning an Observable of the
 * result, while observers of covidSafeStatusLiveData see the same outcome.
 */
package com.mitetro.tradie.android.ui.account

import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.services.networking.covidsafe.CovidSafeStatusData
import com.mitetro.tradie.android.services.networking.covidsafe.GetCovidSafeStatusCall
import io.reactivex.Observable
import javax.inject.Provider

class CovidSafeDataProvider(
    private val getCovidSafeStatusProvider: Provider<@JvmSuppressWildcards ApiService<GetCovidSafeStatusCall, VoidResponse>>
) {
    val covidSafeStatusLiveData =
        ApiLiveData2<CovidSafeStatusData, Void>()

    fun getCovidSafeStatus(): Observable<CovidSafeStatusData> =
        covidSafeStatusLiveData.executeApiCall(getCovidSafeStatusProvider.get())
}
