/*
 * Logs in with email and password. The credentials are set on the login service's call, which is
 * then executed through loginAPIObservable. That observable is created once per instance, so every
 * login attempt reports to the same observers.
 */
package com.mitetro.tradie.android.ui.userauthentication.models

import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall

class AuthWithEmailAndPassword(private val loginService: ApiService<AuthUserWithEmailPasswordCall, VoidResponse>) : IAuthWithEmailAndPassword {

    override val loginAPIObservable: ApiLiveData2<ModelBase<AuthenticatedUser>, Void> = ApiLiveData2()

    override fun login(email: String, password: String) {
        // Flags the call as not authenticated, then sets the email and password on it before it is
        // executed.
        loginService.apiCall.setAuthenticatedCall(false)
        loginService.apiCall.setEmail(email)
                .setPassword(password)

        loginAPIObservable.executeApiCall(loginService)

    }

}
