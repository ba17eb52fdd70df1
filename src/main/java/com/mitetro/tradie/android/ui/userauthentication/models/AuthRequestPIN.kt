/*
 * Requests a PIN by email. send sets the email and device token on the PIN service's call, then
 * runs that call through pinRequestObservable, which clients observe for the result.
 */
package com.mitetro.tradie.android.ui.userauthentication.models

import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.services.networking.userauthentication.GetVerifyPinCall

class AuthRequestPIN(private val pinService: ApiService<GetVerifyPinCall, VoidResponse>) : IAuthRequestPIN {

    override val pinRequestObservable: ApiLiveData2<ModelBase<VerifyPinData>, Void> = ApiLiveData2()

    override fun send(email: String) {
        // Fills in the call on pinService before each run. A null device token is sent as an empty
        // string.
        pinService.apiCall
                .setEmail(email)
                .setDeviceToken(UserAccountMgr.getInstance().gcmToken ?: "")


        pinRequestObservable.executeApiCall(pinService)
    }

}
