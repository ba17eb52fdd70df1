/*
 * Loads the user's onboarding checklist and sends changes to it. fetchOnboardingStatus runs a
 * remote fetch and a read of the locally stored list on the io scheduler and merges them, so a
 * subscriber can receive the list up to twice, in whichever order the two finish. setItemState and
 * markAsSkipped run their calls through ApiLiveData2 fields that observers read for progress and
 * results. markOnboardingAsDontShow only changes a flag on the account manager and makes no call.
 */
package com.mitetro.tradie.android.ui.onboarding

import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.pojo.UserOnboardingList
import com.mitetro.tradie.android.services.networking.onboarding.FetchOnboardingStatusCall
import com.mitetro.tradie.android.services.networking.onboarding.FetchOnboardingStatusResponse
import com.mitetro.tradie.android.services.networking.onboarding.MarkOnboardingAsSkipped
import com.mitetro.tradie.android.services.networking.onboarding.SetOnboardingItemStatusCall
import com.mitetro.tradie.android.services.networking.onboarding.SetOnboardingItemStatusResponse
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Provider

class OnboardingDataProvider(val getStatus: Provider<ApiService<FetchOnboardingStatusCall, FetchOnboardingStatusResponse>>,
                             val setItemStateProvider: Provider<ApiService<SetOnboardingItemStatusCall, SetOnboardingItemStatusResponse>>,
                             val markAsSkippedProvider: Provider<ApiService<MarkOnboardingAsSkipped, VoidResponse>>,
                             val userAccountMgr: UserAccountMgr){

    val onboardingSkippedStatusLiveData: ApiLiveData2<ModelBase<UserOnboardingList>, Nothing> = ApiLiveData2()
    val onboardingSetItemStateLiveData: ApiLiveData2<ModelBase<UserOnboardingList>, Void> = ApiLiveData2()
    val onboardingMarkAsSkippedLiveData: ApiLiveData2<ModelBase<UserOnboardingList>, Nothing> = ApiLiveData2()

    fun fetchOnboardingStatus() : Observable<UserOnboardingList> {

        // For example, a stored list of three items followed by a successful fetch gives two
        // emissions; an error from the remote fetch ends the merged stream.
        return Observable.merge(getRemoteOnboardingStatus()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .share(),

                //Locally stored status; an empty list (or a read error) emits nothing
                getLocalOnboardingStatus()
                        .toObservable()
                        .onErrorReturn { UserOnboardingList()}
                        .subscribeOn(Schedulers.io())
                        .filter { it.items.isNotEmpty() }
        )
    }

    fun setItemState(itemId: Int, complete: Boolean){
        // The request object must get its item id and completion flag before the service is
        // executed.
        val apiCall = setItemStateProvider.get()
        val itemStatusCall = apiCall.apiCall
        itemStatusCall.itemId = itemId
        itemStatusCall.isComplete = complete
        onboardingSetItemStateLiveData.executeApiCall(apiCall)
    }

    fun markAsSkipped(){
        onboardingMarkAsSkippedLiveData.executeApiCall(markAsSkippedProvider.get())
    }

    fun markOnboardingAsDontShow(){
        // This stays local: no API call is made.
        userAccountMgr.turnOffShowingOnboarding()
    }

    fun getLocalOnboardingStatus(): Single<UserOnboardingList>{
        // The preference read happens only on subscription; an exception thrown inside create
        // reaches the subscriber as an error.
        return Single.create { it.onSuccess(TradieSharedPreferenceMgr.getOnboardingItemStatus()) }
    }

    private fun getRemoteOnboardingStatus(): Single<ModelBase<UserOnboardingList>> {
        // The response is parsed as a UserOnboardingList inside ModelBase, which
        // fetchOnboardingStatus unwraps with map.
        return getStatus.get().executeWithModelbaseObservable<UserOnboardingList>(UserOnboardingList::class.java)
    }
}
