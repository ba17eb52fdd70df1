package com.mitetro.tradie.android

import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.services.networking.dunning.DunningNotificationStatusData
import com.mitetro.tradie.android.ui.dunning.DunningNotificationDataProvider

/**
 * View model for the [com.mitetro.tradie.android.TradieAppLifecycleTracker],
 * responsible for calling the dunning notification api and storing/updating its state.
 * [dunningNotificationStateLiveData] is the live data state of getting the dunning notifications.
 */
class TradieAppViewModel(private val dunningNotificationDataProvider: DunningNotificationDataProvider) :
  HipViewModel() {
  /**
   * This is the provider's own live data, so results of getDunningStatus arrive here.
   */
  private val dunningNotificationStateLiveData: ApiLiveData2<DunningNotificationStatusData, Void> =
    dunningNotificationDataProvider.dunningStatusLiveData

  fun getDunningNotificationStateLiveData() = dunningNotificationStateLiveData

  /**
   * Results come only through the live data above, not as a return value.
   */
  fun getDunningNotifications() {
    dunningNotificationDataProvider.getDunningStatus()
  }
}
