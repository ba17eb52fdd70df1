/*
 * Exposes fixed app identity and build details to JavaScript as module constants.
 */
package com.mitetro.tradie.android.rn.packages

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class BuildConfigModule(reactContext: ReactApplicationContext)
  : ReactContextBaseJavaModule(reactContext) {

  override fun getName() = "BuildConfigModule"
  /**
   * Every value, the version code included, is a string literal, so JavaScript must parse
   * VERSION_CODE before comparing it as a number.
   */
  override fun getConstants(): Map<String, String> = hashMapOf(
    "APP_ID" to "com.mitetro.tradie.android",
    "BUILD_TYPE" to "release",
    "VERSION_CODE" to "526",
    "VERSION_NAME" to "5.4.4"
  )
}
