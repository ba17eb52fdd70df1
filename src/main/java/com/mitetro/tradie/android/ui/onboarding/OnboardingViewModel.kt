/*
 * Loads the user's onboarding checklist from the network or from local storage, keeps it in
 * myOnboardingList and publishes it on onboardingStatusLiveData inside an ApiStateObserver marked
 * COMPLETED or FAILED. Each successful load also re-checks the tooltip flag held by
 * TradieSharedPreferenceMgr, so tooltip decisions depend on a list having been loaded first.
 * Item-state results and the covid-safe status come straight from the two data providers' own
 * streams, and this class only forwards calls to them.
 */
package com.mitetro.tradie.android.ui.onboarding

import android.util.Log

import com.mitetro.common.android.services.networking.ApiStateObserver
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.common.android.utils.LifecycleSubject
import com.mitetro.tradie.android.pojo.UserOnboardingList
import com.mitetro.tradie.android.ui.account.CovidSafeDataProvider
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr

import io.reactivex.android.schedulers.AndroidSchedulers

class OnboardingViewModel(val onboardingDataProvider: OnboardingDataProvider,
                          val covidSafeDataProvider: CovidSafeDataProvider) : HipViewModel() {

    /**
     * Last list from either refresh; it stays null until one succeeds.
     */
    private var myOnboardingList: UserOnboardingList? = null

    val onboardingStatusLiveData : LifecycleSubject<ApiStateObserver<UserOnboardingList, Void?>> = LifecycleSubject.create()
    val onboardingSetItemStateLiveData = onboardingDataProvider.onboardingSetItemStateLiveData
    val covidSafeStatusLiveData = covidSafeDataProvider.covidSafeStatusLiveData

    fun refreshOnboardingStatus() {
        // A new observer per call carries the state, data or error to subscribers, and network
        // results are delivered on the main thread.
        val observer = ApiStateObserver<UserOnboardingList, Void?>(null)
        myDisposableBag.add(
                onboardingDataProvider
                        .fetchOnboardingStatus()
                        .observeOn(AndroidSchedulers.mainThread()).subscribe({
                            myOnboardingList = it
                            setOnboardingToolTipToNotShow()

                            observer.currentState=ApiStateObserver.ApiState.COMPLETED
                            observer.data = it
                            onboardingStatusLiveData.onNext(observer)
                        }, { throwable ->
                            Log.d("TESTRXObs", "OnboardingChecklistViewModel $throwable")
                            // A network failure is published as FAILED so that subscribers can
                            // react to it, for example by hiding a loader.
                            observer.currentState = ApiStateObserver.ApiState.FAILED
                            observer.throwable = throwable
                            onboardingStatusLiveData.onNext(observer)

                        })
        )
    }

    fun refreshOnboardingStatusFromLocal() {
        var observer: ApiStateObserver<UserOnboardingList, Void?> = ApiStateObserver(null)
        myDisposableBag.add(
                onboardingDataProvider
                        .getLocalOnboardingStatus()
                        .subscribe({
                            myOnboardingList = it
                            setOnboardingToolTipToNotShow()

                            observer.currentState=ApiStateObserver.ApiState.COMPLETED
                            observer.data = it
                            onboardingStatusLiveData.onNext(observer)
                        }, {
                            // Unlike the network path, a failed local read is only logged and
                            // nothing is emitted, so subscribers see no change.
                            Log.e("OnboardingChecklistVM", "Failed to get onboarding status from local storage $it")
                        })
        )
    }

    /**
     * Both markers are set on the provider, the don't-show one first.
     */
    fun markAsSkipped() {
        onboardingDataProvider.markOnboardingAsDontShow()
        onboardingDataProvider.markAsSkipped()
    }

    fun setItemAsViewed(itemId: Int) {
        onboardingDataProvider.setItemState(itemId, true)
    }

    /**
     * Shows the tooltip only while some items are still open; with no list loaded the check is
     * false, so the tooltip is shown.
     */
    fun setOnboardingToolTipToShow(){
        if(!isAllChecklistItemsComplete()){
            TradieSharedPreferenceMgr.showOnboardingToolTip()
        }
    }

    /**
     * Runs after every load. For example, 3 of 3 completed hides the tooltip, 2 of 3 leaves the
     * flag as it is, and an empty item list compares 0 with 0 and counts as complete.
     */
    fun setOnboardingToolTipToNotShow(){
        if(isAllChecklistItemsComplete()){
            TradieSharedPreferenceMgr.hideOnboardingToolTip()
        }
    }

    // Without a loaded list the checklist never counts as complete
    fun isAllChecklistItemsComplete() = (myOnboardingList?.items?.count { item -> item.isCompleted } ?: 0) == (myOnboardingList?.items?.size ?: true)

    /**
     * The result arrives through covidSafeStatusLiveData, not as a return value.
     */
    fun refreshCovidSafeStatus(){
        covidSafeDataProvider.getCovidSafeStatus()
    }
}
