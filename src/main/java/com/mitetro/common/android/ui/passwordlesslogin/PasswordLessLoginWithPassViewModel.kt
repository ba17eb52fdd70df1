package com.mitetro.common.android.ui.passwordlesslogin

import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.EmailVerification
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel

/**
 * The password screen's calls: log in with email and password, or have a log-in link emailed.
 * Results arrive on the request manager's live data.
 */
class PasswordLessLoginWithPassViewModel(private val myRequestMgr: PasswordLessRequestMgr) : HipViewModel() {

    fun getLoginWithEmailAndPassAPILiveData(): ApiLiveData2<ModelBase<AuthenticatedUser>, Void> =
        myRequestMgr.loginWithEmailAndPassLiveData

    fun getEmailVerificationAPILiveData(): ApiLiveData2<ModelBase<EmailVerification>, Void> =
        myRequestMgr.emailVerificationLiveData

    fun callLoginWithEmailAndPassAPI(email: String, password: String) {
        myRequestMgr.loginWithEmailAndPassword(email, password)
    }

    fun callSendEmailVerificationLinkAPI(email: String) {
        myRequestMgr.sendEmailVerificationLink(email)
    }
}
