/*
 * Turns a login response into a stored account and starts background loading for the signed-in
 * user. saveUserData parses the JSON, creates the account, and records the parsed user on the
 * shared UserAccountMgr instance. It returns the intent produced by createAccount to the caller.
 * startLoaders registers a LoaderController with the shared AppLoaderMgr under id 1, then starts
 * AppLoaderService with that same id, in that order.
 */
package com.mitetro.tradie.android.rn.services

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.services.appLoading.AppLoaderMgr
import com.mitetro.common.android.services.appLoading.AppLoaderService
import com.mitetro.common.android.services.appLoading.LoaderController
import com.mitetro.tradie.android.utils.LoaderUtils

class AccountAuthenticatorService {
    companion object {

        /**
         * Expects userData to be a JSON object with a "data" member: the outer parse reads it as a
         * JsonObject, and the inner parse maps only that member onto AuthenticatedUser.
         */
        fun saveUserData(userData: String, context: Context): Intent {
            val gson = Gson()
            val user =
                gson.fromJson(
                    gson.fromJson(userData, JsonObject::class.java).get("data"),
                    AuthenticatedUser::class.java
                )
            val accountManager = UserAccountMgr.getInstance()
            // The account is created before the user is set, and the returned intent comes from
            // createAccount.
            val intent = accountManager.createAccount(context)
            accountManager
                .setAuthenticatedUser(user)
            return intent
        }

        fun startLoaders(context: Context) {
            // The controller and the service intent share loader id 1
            val loaderControllerForProfile =
                LoaderController(
                    1
                )
            // Fills the controller with the authenticated-info loaders before it is registered and
            // the service is started.
            LoaderUtils.addAuthenticatedInfoLoaders(
                loaderControllerForProfile
            )
            AppLoaderMgr.getInstance()
                .putLoader(loaderControllerForProfile)
            val intent = Intent(
                context,
                AppLoaderService::class.java
            )
                .putExtra(
                    AppLoaderService.INTENT_EXTRA_LOADER_ID,
                    1
                )
            context.startService(intent)
        }
    }


}
