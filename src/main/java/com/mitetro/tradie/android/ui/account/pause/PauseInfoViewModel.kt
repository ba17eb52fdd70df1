/*
 * Exposes the request manager's paused state live data and keeps the last fetched state, which the
 * presenter uses for its tracking labels.
 */
package com.mitetro.tradie.android.ui.account.pause

import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.pojo.AccountPausedState

class PauseInfoViewModel(val myPauseInfoRequestMgr: PauseInfoRequestMgr): HipViewModel() {

    val pausedStateLiveData: ApiLiveData2<AccountPausedState, Void>
        get() = myPauseInfoRequestMgr.pausedStateLiveData

    var accountPausedStateData: AccountPausedState? = null

    fun updateAccountPausedState() {
        myPauseInfoRequestMgr.
            fetchPausedState().
            subscribe({ accountPausedStateData = it },
                { })
    }
}
