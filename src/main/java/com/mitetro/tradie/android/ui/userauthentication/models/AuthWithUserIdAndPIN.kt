/*
 * Logs in with a user ID and PIN. login sets the PIN, user ID and device token on the login
 * service's call, marks it unauthenticated, and executes it through loginAPIObservable, where
 * clients observe the AuthenticatedUser result.
 */
package com.mitetro.tradie.android.ui.userauthentication.models

import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithUserIdPINCall

class AuthWithUserIdAndPIN(private val loginService: ApiService<AuthUserWithUserIdPINCall, VoidResponse>) : IAuthWithUserIdAndPIN {

    override val loginAPIObservable: ApiLiveData2<ModelBase<AuthenticatedUser>, Void> = ApiLiveData2()


    override fun login(userId: String, pin: String) {
        loginService.apiCall.setAuthenticatedCall(false)
        // The device token is passed exactly as read, without the empty-string fallback that
        // AuthRequestPIN applies.
        loginService.apiCall
                .setPIN(pin)
                .setUserId(userId)
                .setDeviceToken(UserAccountMgr.getInstance().gcmToken)

        // The observable is created once per instance, so each login's result goes to the same
        // observers.
        loginAPIObservable.executeApiCall(loginService)
    }

}
