/*
 * Lets JavaScript open native activities by class name, open further React Native screens and
 * finish the current activity. navigateToActivity keeps its Promise and starts the activity for a
 * result; the listener registered at construction resolves that Promise when the matching result
 * arrives. Values from a JavaScript map are copied into the Intent as extras.
 */
package com.mitetro.tradie.android.rn.packages

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.mitetro.tradie.android.rn.ui.BaseReactNativeActivity
import com.mitetro.tradie.android.ui.onboarding.main.OnboardingMainActivity

/**
 * Tags navigateToActivity requests so the listener ignores results from other requests.
 */
private const val START_ACTIVITY_FOR_RESULT_REQUEST_CODE = 79571

class RNNativeNavigationModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  /**
   * Holds one pending Promise at a time. A second navigateToActivity call before the first
   * activity returns replaces it, and the earlier Promise is never settled.
   */
  private var mActivityDismissCallback: Promise? = null

  private val mActivityEventListener = object : BaseActivityEventListener() {
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
      if (requestCode == START_ACTIVITY_FOR_RESULT_REQUEST_CODE) {
        // Resolves with null whatever the result code or data, so JavaScript learns only that the
        // activity closed. Clearing the field means a later result with this code resolves
        // nothing.
        mActivityDismissCallback?.resolve(null)
        mActivityDismissCallback = null
      }
    }
  }

  init {
    reactContext.addActivityEventListener(mActivityEventListener)
  }

  override fun getName() = "RNNativeNavigationModule"

  @ReactMethod
  fun navigateToActivity(className: String, intentData: ReadableMap?, onDismiss: Promise) {
    // With no current activity nothing starts, and onDismiss stays unsettled.
    currentActivity?.let {
      mActivityDismissCallback = onDismiss

      val intent = Intent()
      intent.setClassName(it.applicationContext, className)

      it.startActivityForResult(setIntentDataFromMap(intent, intentData), START_ACTIVITY_FOR_RESULT_REQUEST_CODE)
    }
  }

  @ReactMethod
  fun navigateToReactActivity(screenName: String, intentData: ReadableMap?) {
    currentActivity?.let {
      val intent = Intent(currentActivity, BaseReactNativeActivity::class.java)
      // Map entries are added after this, so a "routeName" key in intentData replaces it.
      intent.putExtra(BaseReactNativeActivity.PARAM_ROUTE_NAME, screenName)

      it.startActivity(setIntentDataFromMap(intent, intentData))
    }
  }

  @ReactMethod
  fun dismissCurrentActivity() {
    currentActivity?.finish()
  }

  fun setIntentDataFromMap(intent: Intent, intentData: ReadableMap?): Intent {
    intentData?.let {
      val iterator = it.keySetIterator()
      while (iterator.hasNextKey()) {
        val key = iterator.nextKey()
        // Types are matched by their ReadableType name, so Null, Map and Array entries match no
        // branch and are skipped. Numbers are read with getInt and stored as Int extras.
        when (it.getType(key).toString()) {
          "Boolean" -> intent.putExtra(key, it.getBoolean(key))
          "String" -> intent.putExtra(key, it.getString(key))
          "Number" -> intent.putExtra(key, it.getInt(key))
        }
      }
    }

    return intent
  }

  @ReactMethod
  fun startOnboardingFromBubble() {
    currentActivity?.let { activity ->
      activity.startActivity(OnboardingMainActivity.getStartActivityIntent(activity.applicationContext, false))
    }
  }
}
