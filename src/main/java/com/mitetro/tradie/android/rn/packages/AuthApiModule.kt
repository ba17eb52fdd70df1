/*
 * Lets React Native code fetch server parameters and the current user, report a finished login and
 * log out, each by handing off to shared account and API helpers. Calls that return data resolve a
 * Promise, while the login and logout calls send nothing back to JavaScript.
 */
package com.mitetro.tradie.android.rn.packages

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.tradie.android.rn.services.AccountAuthenticatorService
import com.mitetro.tradie.android.rn.ui.authentication.AccountAuthenticatorActivity
import com.mitetro.tradie.android.rn.utils.AccountUtils
import com.mitetro.tradie.android.rn.utils.ApiUtils

class AuthApiModule(reactContext: ReactApplicationContext)
  : ReactContextBaseJavaModule(reactContext) {

  override fun getName() = "AuthApiModule"

  @ReactMethod
  fun getServerParams(callback: Promise) {
    callback.resolve(ApiUtils.createServerParams())
  }

  @ReactMethod
  fun getGatewayServerParams(callback: Promise) {
    callback.resolve(ApiUtils.createGatewayServerParams())
  }

  @ReactMethod
  fun successfulLogin(userData: String) {
    // Saving runs first so that the returned Intent exists for the result below. With no current
    // activity, the data is still saved and loaders still start, but no result is set.
    val accountManagerResponse =
      AccountAuthenticatorService.saveUserData(userData, reactApplicationContext)
    AccountAuthenticatorService.startLoaders(reactApplicationContext)

    reactApplicationContext.currentActivity?.setResult(Activity.RESULT_OK, accountManagerResponse)

    (reactApplicationContext.currentActivity as? AccountAuthenticatorActivity)?.setAccountAuthenticatorResult(
      accountManagerResponse.extras
    )
  }

  @ReactMethod
  fun logout() {
    UserAccountMgr.getInstance().logout()
  }

  @ReactMethod
  fun getCurrentUser(callback: Promise) {
    callback.resolve(AccountUtils.getCurrentUser())
  }

}
