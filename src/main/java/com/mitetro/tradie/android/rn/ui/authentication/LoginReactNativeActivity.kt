/*
 * Login activity built on the account-authenticator base; it shows the splash dialog when created.
 */
package com.mitetro.tradie.android.rn.ui.authentication

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mitetro.tradie.android.rn.ui.RNSplashScreen

private const val ROUTE_NAME = "LoginFlow"

class LoginReactNativeActivity : AccountAuthenticatorActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RNSplashScreen.show(this)
    }

    companion object {
        /**
         * Its start intent carries the "LoginFlow" route name under the "routeName" extra.
         */
        fun getStartActivityIntent(context: Context): Intent {
            val intent = Intent(context, LoginReactNativeActivity::class.java)
            intent.putExtra("routeName", ROUTE_NAME)
            return intent
        }
    }
}
