package com.mitetro.tradie.android.ui.userauthentication.models

import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2

/**
 * Email and password login. Callers observe loginAPIObservable for the result, because login()
 * returns nothing.
 */
interface IAuthWithEmailAndPassword {

    /**
     * If an attempt is made to login the user via email and password, client classes may observe
     * this property to retrieve the result of that attempt
     */
    val loginAPIObservable: ApiLiveData2<ModelBase<AuthenticatedUser>, Void>

    /**
     * Delegates to the API authenticate the user using the specified [email] and [password]. The
     * result of this call is posted to the observable returned by [loginAPIObservable]
     */
    fun login(email: String, password: String)

}
