/*
 * Adapts an IAuthWithEmailAndPassword to a LoginPasswordViewModel. login is forwarded unchanged,
 * and loginObservable returns the auth object's own observable, so results posted there reach
 * whoever observes this view model.
 */
package com.mitetro.tradie.android.ui.userauthentication.loginpassword

import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthWithEmailAndPassword

class LoginWithPasswordViewModel(
        private val auth: IAuthWithEmailAndPassword) : LoginPasswordViewModel() {

    override val loginObservable: ApiLiveData2<ModelBase<AuthenticatedUser>, Void>
        get() = auth.loginAPIObservable

    override fun login(email: String, password: String) {
        auth.login(email, password)
    }

}
