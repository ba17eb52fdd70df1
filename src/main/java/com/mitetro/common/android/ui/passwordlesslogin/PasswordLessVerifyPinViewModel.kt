package com.mitetro.common.android.ui.passwordlesslogin

import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel

/**
 * The PIN screen's calls: log in with the user id and the PIN sent by SMS, or send the PIN again.
 */
class PasswordLessVerifyPinViewModel(private val myRequestMgr: PasswordLessRequestMgr) : HipViewModel() {

    fun getVerifyPinLoginAPILiveData(): ApiLiveData2<ModelBase<AuthenticatedUser>, Void> =
        myRequestMgr.verifyPinLoginLiveData

    fun getSendSMSAPILiveData(): ApiLiveData2<ModelBase<VerifyPinData>, Void> =
        myRequestMgr.sendSMSLiveData

    fun callVerifyPinLoginAPI(userId: String, pinCode: String) {
        myRequestMgr.loginWithPinCode(userId, pinCode)
    }

    fun callSendSMSAPI(email: String) {
        myRequestMgr.sendSMS(email)
    }
}
