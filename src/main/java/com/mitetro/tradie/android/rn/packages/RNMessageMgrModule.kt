/*
 * Lets JavaScript start a message refresh and look up the support channel URL, both through shared
 * message services.
 */
package com.mitetro.tradie.android.rn.packages

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.getAppServices
import com.mitetro.common.android.services.MessageMgr

class RNMessageMgrModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName() = "RNMessageMgrModule"

  @ReactMethod
  fun refreshMessages() {
    MessageMgr.getInstance().refreshMessages()
  }

  @ReactMethod
  fun getSupportChannel(promise: Promise) {
    // The application context is cast with as, so any other Application type throws
    // ClassCastException here instead of resolving.
    val url = (reactApplicationContext.applicationContext as HipApplication).getAppServices().messageCentreSyncer.supportChannel?.url
    // A missing channel or URL resolves to an empty string, never null, so JavaScript needs only
    // an emptiness check.
    promise.resolve(url ?: "")
  }
}
