/*
 * Lists the native modules and view managers that React Native creates for a
 * ReactApplicationContext, so each one shares that context. JavaScript reaches each module by its
 * getName() value, not its class name; for RNSplashScreenModule the two differ.
 */
package com.mitetro.tradie.android.rn.packages

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.mitetro.tradie.android.rn.packages.viewmanagers.AcceptedViewManager
import com.mitetro.tradie.android.rn.packages.viewmanagers.AccountViewManager
import com.mitetro.tradie.android.rn.packages.viewmanagers.HelpViewManager
import com.mitetro.tradie.android.rn.packages.viewmanagers.InviteViewManager
import com.mitetro.tradie.android.rn.packages.viewmanagers.MessagesViewManager

class RNPackage : ReactPackage {

  /**
   * A module class is never created, and its methods are unreachable from JavaScript, until it is
   * listed here.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
    RNNativeModule(reactContext),
    AuthApiModule(reactContext),
    BuildConfigModule(reactContext),
    RNSplashScreenModule(reactContext),
    RNNativeNavigationModule(reactContext),
    RNJobsMgrModule(reactContext),
    RNMessageMgrModule(reactContext)
  )

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = listOf(
      AcceptedViewManager(reactContext),
      HelpViewManager(reactContext),
      InviteViewManager(reactContext),
      MessagesViewManager(reactContext),
      AccountViewManager(reactContext)
  )

}
