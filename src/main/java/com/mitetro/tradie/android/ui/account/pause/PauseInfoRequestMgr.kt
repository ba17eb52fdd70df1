/*
 * Runs the paused state request and publishes its outcome to a live data, which the view model
 * exposes to the presenter.
 */
package com.mitetro.tradie.android.ui.account.pause

import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.pojo.AccountPausedState
import com.mitetro.tradie.android.services.networking.leadManagment.AccountPausedStateCall

import io.reactivex.Observable

import javax.inject.Provider

class PauseInfoRequestMgr(private val fetchPausedStateApiService: Provider<ApiService<AccountPausedStateCall, VoidResponse>>) {
    val pausedStateLiveData: ApiLiveData2<AccountPausedState, Void> =
        ApiLiveData2()

    fun fetchPausedState(): Observable<AccountPausedState> =
        pausedStateLiveData.
            executeApiCall(fetchPausedStateApiService.get())
}
