/*
 * Lets JavaScript show or hide the splash screen through RNSplashScreen.
 */
package com.mitetro.tradie.android.rn.packages

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.mitetro.tradie.android.TradieApplication
import com.mitetro.tradie.android.rn.ui.RNSplashScreen

class RNSplashScreenModule(val reactContext: ReactApplicationContext)
  : ReactContextBaseJavaModule(reactContext) {

  override fun getName() = "RNSplashScreen"

  @ReactMethod
  fun hide() {
    (reactContext.applicationContext as? TradieApplication)?.tradieLifeCycleTracker?.hideDunningView()
    RNSplashScreen.hide()
  }

  @ReactMethod
  fun show() {
    // currentActivity may be null and is passed through unchecked.
    RNSplashScreen.show(currentActivity)
  }
}
