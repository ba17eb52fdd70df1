/*
 * Abstract view model for screens that request a PIN.
 */
package com.mitetro.tradie.android.ui.userauthentication.loginmain

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel

abstract class RequestPinViewModel : HipViewModel() {
    /**
     * Exposes the request's progress and result to observers, while requestPIN starts a request
     * for an email.
     */
    abstract val requestPINObservable: ApiLiveData2<ModelBase<VerifyPinData>, Void>
    abstract fun requestPIN(email: String)
}
