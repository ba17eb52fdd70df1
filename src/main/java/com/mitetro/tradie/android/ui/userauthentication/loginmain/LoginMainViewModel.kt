/*
 * Delegates the PIN request to an IAuthRequestPIN.
 */
package com.mitetro.tradie.android.ui.userauthentication.loginmain

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.tradie.android.ui.userauthentication.models.IAuthRequestPIN

class LoginMainViewModel(private val pinRequest: IAuthRequestPIN) : RequestPinViewModel() {
    /**
     * Reads through on each access, so observers subscribe to the request object's own observable
     * and see the results of send.
     */
    override val requestPINObservable: ApiLiveData2<ModelBase<VerifyPinData>, Void>
        get() = pinRequest.pinRequestObservable

    override fun requestPIN(email: String) {
        pinRequest.send(email)
    }
}
