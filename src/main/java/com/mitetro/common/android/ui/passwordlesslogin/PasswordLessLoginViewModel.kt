package com.mitetro.common.android.ui.passwordlesslogin

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel

/**
 * The first screen's call: send a log-in PIN by SMS to the mobile of the account with this email.
 */
class PasswordLessLoginViewModel(private val myRequestMgr: PasswordLessRequestMgr) : HipViewModel() {

    fun getSendSMSAPILiveData(): ApiLiveData2<ModelBase<VerifyPinData>, Void> =
        myRequestMgr.sendSMSLiveData

    fun callSendSMSAPI(email: String) {
        myRequestMgr.sendSMS(email)
    }
}
