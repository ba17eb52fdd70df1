/*
 * Declares the view-model side of PIN login as two observables, one for the PIN request result and
 * one for the login result, plus the two calls that start those requests.
 */
package com.mitetro.tradie.android.ui.userauthentication.verifypin

import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel

abstract class LoginWithPINViewModel : HipViewModel(){
    abstract val requestPINObservable :  ApiLiveData2<ModelBase<VerifyPinData>, Void>
    abstract val loginWithPINObservable : ApiLiveData2<ModelBase<AuthenticatedUser>, Void>

    abstract fun resendPIN(mobile: String)
    abstract fun login(userId: String,pincode: String)
}
