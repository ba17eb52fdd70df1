package com.mitetro.tradie.android.ui.userauthentication.models

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.services.networking.ApiLiveData2

/**
 * Requests a PIN for an email address. The outcome arrives through pinRequestObservable, not from
 * send().
 */
interface IAuthRequestPIN {

    /**
     * Used by client classes to observe the result of sending a request for a jobs provider's PIN
     */
    val pinRequestObservable: ApiLiveData2<ModelBase<VerifyPinData>, Void>


    /**
     * Sends a PIN request to the specified [email] address. The result of this request can be
     * observed via [pinRequestObservable]
     */
    fun send(email: String)

}
