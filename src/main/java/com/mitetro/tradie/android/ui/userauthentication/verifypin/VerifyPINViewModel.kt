/*
 * Forwards PIN login and PIN resend requests to two injected collaborators, and exposes their
 * result observables through LoginWithPINViewModel. Each observable is a getter, so every read
 * returns whatever object the collaborator currently holds rather than a copy stored here.
 */
package com.mitetro.tradie.android.ui.userauthentication.verifypin

import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthRequestPIN
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthWithUserIdAndPIN

class VerifyPINViewModel(
    private val auth: IAuthWithUserIdAndPIN,
    private val pinRequest: IAuthRequestPIN
) : LoginWithPINViewModel() {

    override val loginWithPINObservable: ApiLiveData2<ModelBase<AuthenticatedUser>, Void>
        get() = auth.loginAPIObservable

    override val requestPINObservable: ApiLiveData2<ModelBase<VerifyPinData>, Void>
        get() = pinRequest.pinRequestObservable

    /**
     * The result is not returned here. It arrives later through loginWithPINObservable.
     */
    override fun login(userId: String, pin: String) {
        auth.login(userId, pin)
    }

    /**
     * The outcome arrives through requestPINObservable.
     */
    override fun resendPIN(email: String) {
        pinRequest.send(email)
    }
}
