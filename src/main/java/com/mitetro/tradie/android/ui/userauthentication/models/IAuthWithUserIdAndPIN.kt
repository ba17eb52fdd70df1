package com.mitetro.tradie.android.ui.userauthentication.models

import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2

/**
 * User ID and PIN login. The result arrives on loginAPIObservable rather than from login().
 */
interface IAuthWithUserIdAndPIN {

    /**
     * Used by client classes to observe the result of an attempt to log in a user via their ID
     * and PIN
     */
    val loginAPIObservable: ApiLiveData2<ModelBase<AuthenticatedUser>, Void>


    /**
     * Delegates to the API to authenticate the user using the specified [userId] and [pin]. The
     * result of this call is posted to the observable returned by [loginAPIObservable]
     */
    fun login(userId: String, pin: String)

}
