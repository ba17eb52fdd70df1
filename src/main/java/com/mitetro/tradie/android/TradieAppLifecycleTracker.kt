/*
 * Watches activity lifecycle events to tell when the app comes to the foreground, and then fetches
 * dunning notifications through TradieAppViewModel. Started activities other than the splash
 * screen are counted. A change from zero to one triggers a fetch if enough time has passed, and a
 * drop back to zero closes any open dunning screen and discards the fetched data. The result
 * arrives through an observer bound to the current activity's lifecycle owner and is stored in
 * dunningNotificationStatusData. processDunningData then launches DunningNotificationActivity for
 * one eligible notification, preferring pre-dunning over dunning.
 */
package com.mitetro.tradie.android

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.getLifecycleOwner
import com.mitetro.tradie.android.pojo.DunningNotification
import com.mitetro.tradie.android.pojo.DunningType
import com.mitetro.tradie.android.services.networking.dunning.DunningNotificationStatusData
import com.mitetro.tradie.android.ui.SplashActivity
import com.mitetro.tradie.android.ui.dunning.DunningNotificationActivity
import java.lang.ref.WeakReference
import java.util.Calendar

class TradieAppLifecycleTracker internal constructor() : Application.ActivityLifecycleCallbacks {
  /**
   * Number of started activities other than SplashActivity; 0 means no counted activity is in the
   * started state.
   */
  private var numStarted = 0

  var dunningNotificationStatusData: DunningNotificationStatusData? = null

  /**
   * Wall-clock milliseconds when the last fetch began; it is null until the first foreground
   * entry, so that entry always fetches.
   */
  var startTime: Long? = null

  /**
   * Weak references keep the tracker from holding activities in memory, so get() may return null
   * once an activity is collected.
   */
  var currentActivity: WeakReference<Activity>? = null

  var handledActivity: WeakReference<Activity>? = null

  var lifeCycleOwner: LifecycleOwner? = null

  var viewModel: TradieAppViewModel = DaggerTradieAppViewModelFactory.builder().build().maker()

  override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
  }

  override fun onActivityStarted(activity: Activity) {
    // Splash activities are not counted and never become currentActivity, so they never trigger a
    // fetch.
    if (activity is SplashActivity) return
    currentActivity = WeakReference(activity)
    lifeCycleOwner = activity.getLifecycleOwner()
    // Only the change from 0 to 1 counts as entering the foreground; later starts just update
    // currentActivity.
    if (++numStarted == 1) {
      // This is cleared so a dunning screen may be launched again in this foreground session.
      handledActivity = null
      startTime?.let {
        val current = Calendar.getInstance().time.time
        val diff = current - it
        // diff is in milliseconds and is integer-divided by 3600, so the fetch is skipped when
        // fewer than 36,000 ms have passed. For example, 20,000 gives 5 and skips, while 40,000
        // gives 11 and fetches.
        if (diff / 3600 < 10) return
      }
      startTime = Calendar.getInstance().time.time
      getDunningData()
    }
  }

  override fun onActivityResumed(activity: Activity) {
  }

  override fun onActivityPaused(activity: Activity) {
  }

  override fun onActivityStopped(activity: Activity) {
    if (activity !is SplashActivity) {
      numStarted--
    }
    // This runs even when a splash activity stops, so hiding also happens if a splash stops while
    // the count is zero.
    if (numStarted == 0) {
      hideDunningView()
    }
  }

  override fun onActivitySaveInstanceState(
    activity: Activity,
    outState: Bundle,
  ) {
  }

  override fun onActivityDestroyed(activity: Activity) {
  }

  private fun getDunningData() {
    // Without a lifecycle owner there is nothing to bind the observer to, so no request is made,
    // although startTime was already updated.
    if (lifeCycleOwner == null) return

    registerDunningNotificationObservable()
    viewModel.getDunningNotifications()
  }

  private fun registerDunningNotificationObservable() {
    viewModel.getDunningNotificationStateLiveData().observe(lifeCycleOwner!!)
      .subscribe(object : ApiProgressObserver<DunningNotificationStatusData, Void>() {
        override fun onCallComplete(data: DunningNotificationStatusData) {
          dunningNotificationStatusData = data
          processDunningData()
        }

        // Failures are ignored: nothing is stored and no screen is shown.
        override fun onCallFailed(throwable: Throwable) {}
      })
  }

  /**
   * Finishes the dunning screen if it is the tracked activity, and drops the data so later
   * processDunningData calls find nothing to show.
   */
  fun hideDunningView() {
    currentActivity?.get()?.let {
      if (it is DunningNotificationActivity) {
        it.finish()
      }
    }
    dunningNotificationStatusData = null
  }

  fun processDunningData() {
    // Don't show a Dunning screen a second time if the user is on the same screen.
    if (handledActivity?.get() == currentActivity?.get() || !isUserLogged()) return
    handledActivity = currentActivity
    // A pre-dunning notification takes precedence, and a dunning one is looked for only when none
    // exists.
    val preDunningNotification = getPreDunningResponse()
    if (preDunningNotification == null) {
      val dunningNotification = getDunningResponse() ?: return
      val intent =
        Intent(HipApplication.getAppContext(), DunningNotificationActivity::class.java).apply {
          putExtra(DunningNotificationActivity.DUNNING_NOTIFICATION, dunningNotification)
          addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
      currentActivity?.get()?.startActivity(intent)
      // Removing the launched notification stops the same item from being shown again from the
      // stored data.
      dunningNotificationStatusData?.notifications?.remove(dunningNotification)
    } else {
      val intent =
        Intent(HipApplication.getAppContext(), DunningNotificationActivity::class.java).apply {
          putExtra(
            DunningNotificationActivity.DUNNING_NOTIFICATION,
            preDunningNotification
          )
          addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
      currentActivity?.get()?.startActivity(intent)
      dunningNotificationStatusData?.notifications?.remove(preDunningNotification)
    }
  }

  /**
   * Returns the first Dunning notification with show == true and a non-empty body, where a null
   * body counts as empty. It returns null when the data or list is null or nothing matches.
   */
  private fun getDunningResponse(): DunningNotification? {
    return dunningNotificationStatusData?.notifications?.filter {
      it.type != DunningType.None &&
        it.show == true &&
        it.body.orEmpty().isNotEmpty()
    }
    ?.firstOrNull { it.type == DunningType.Dunning }
  }

  /**
   * Uses the same eligibility rules as getDunningResponse but picks the first PreDunning
   * notification.
   */
  private fun getPreDunningResponse(): DunningNotification? {
    return dunningNotificationStatusData?.notifications?.filter {
      it.type != DunningType.None &&
        it.show == true &&
        it.body.orEmpty().isNotEmpty()
    }
    ?.firstOrNull { it.type == DunningType.PreDunning }
  }

  private fun isUserLogged() = UserAccountMgr.getInstance().isUserLoggedIn
}
