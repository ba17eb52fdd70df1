package com.mitetro.tradie.android.ui.userauthentication.loginpassword

import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel

/**
 * To be implemented by any concrete implementations that facilitate logging in via
 * email/user name and password
 * For e.g. [LoginWithPasswordViewModel]
 */
abstract class LoginPasswordViewModel : HipViewModel() {

    /**
     * Returns a [ApiLiveData2] that clients can retrieve the response for logging in via email
     * address and password
     */
    abstract val loginObservable: ApiLiveData2<ModelBase<AuthenticatedUser>, Void>


    /**
     * Attempts to log the user in using the specified [email] and [password]. The result of this
     * call is posted to the observable returned by [loginObservable]
     */
    abstract fun login(email: String, password: String)

}
