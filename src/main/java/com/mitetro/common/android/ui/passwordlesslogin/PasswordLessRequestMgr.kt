package com.mitetro.common.android.ui.passwordlesslogin

import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.EmailVerification
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse

/**
 * The calls of the passwordless login screens, each with the live data its result reaches. The
 * verification email is this library's call; the calls that send the PIN and log the user in are
 * the app's, so the host activity hands the screens a subclass that builds them.
 */
abstract class PasswordLessRequestMgr {
    val sendSMSLiveData: ApiLiveData2<ModelBase<VerifyPinData>, Void> = ApiLiveData2()
    val verifyPinLoginLiveData: ApiLiveData2<ModelBase<AuthenticatedUser>, Void> = ApiLiveData2()
    val loginWithEmailAndPassLiveData: ApiLiveData2<ModelBase<AuthenticatedUser>, Void> = ApiLiveData2()
    val emailVerificationLiveData: ApiLiveData2<ModelBase<EmailVerification>, Void> = ApiLiveData2()

    fun sendSMS(email: String) {
        sendSMSLiveData.executeApiCall(createSendSMSService(email))
    }

    fun loginWithPinCode(userId: String, pinCode: String) {
        verifyPinLoginLiveData.executeApiCall(createLoginWithPinCodeService(userId, pinCode))
    }

    fun loginWithEmailAndPassword(email: String, password: String) {
        loginWithEmailAndPassLiveData.executeApiCall(createLoginWithEmailAndPasswordService(email, password))
    }

    fun sendEmailVerificationLink(email: String) {
        emailVerificationLiveData.executeApiCall(
            ApiService(SendVerifyEmailCall().setEmail(email), VoidResponse()))
    }

    protected abstract fun createSendSMSService(email: String): ApiService<*, *>

    protected abstract fun createLoginWithPinCodeService(userId: String, pinCode: String): ApiService<*, *>

    protected abstract fun createLoginWithEmailAndPasswordService(email: String, password: String): ApiService<*, *>
}
