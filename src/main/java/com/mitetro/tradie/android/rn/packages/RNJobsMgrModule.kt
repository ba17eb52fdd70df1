/*
 * Gives JavaScript one call that asks the shared jobs manager singleton to refresh jobs. The call
 * takes no Promise, so JavaScript gets no signal of when or whether the refresh finishes.
 */
package com.mitetro.tradie.android.rn.packages

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.mitetro.tradie.android.services.JobsMgr

class RNJobsMgrModule(reactContext: ReactApplicationContext)
  : ReactContextBaseJavaModule(reactContext) {

  override fun getName() = "RNJobsMgrModule"

  @ReactMethod
  fun refreshJobs() {
    JobsMgr.getInstance().refreshJobs()
  }
}
