/*
 * Bundles small native helpers for JavaScript: user agent strings, closing the current screen, and
 * the onboarding tooltip flag held by TradieSharedPreferenceMgr. Each call either resolves a
 * Promise with one value or acts without replying.
 */
package com.mitetro.tradie.android.rn.packages

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr

class RNNativeModule(context: ReactApplicationContext)
  : ReactContextBaseJavaModule(context) {

  override fun getName() = "RNNativeModule"

  @ReactMethod
  fun getNativeUserAgent(promise: Promise) = promise.resolve(ApplicationRegistry.nativeUserAgent())

  @ReactMethod
  fun getWebUserAgent(promise: Promise) = promise.resolve(ApplicationRegistry.webUserAgent())

  @ReactMethod
  fun dismissRNPage() {
    // With no current activity this does nothing, and JavaScript gets no error.
    currentActivity?.finish()
  }

  @ReactMethod
  fun resolveWhat(map: ReadableMap?, promise: Promise) = promise.resolve("test3")

  @ReactMethod
  fun shouldShowOnboardingToolTip(promise: Promise) = promise.resolve(TradieSharedPreferenceMgr.shouldShowOnboardingToolTip())

  @ReactMethod
  fun hideOnboardingToolTip() = TradieSharedPreferenceMgr.hideOnboardingToolTip()
}
