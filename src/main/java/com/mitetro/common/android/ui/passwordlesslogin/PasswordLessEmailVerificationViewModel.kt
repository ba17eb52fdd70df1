package com.mitetro.common.android.ui.passwordlesslogin

import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ApiService
import com.mitetro.common.android.ui.viewmodels.HipViewModel

/**
 * Asks the server whether the emailed log-in link has been opened. The call logs the user in when
 * it has (ApiService.sendCheckEmailVerificationStatus), the same check the sign-on push runs.
 */
class PasswordLessEmailVerificationViewModel : HipViewModel() {

    fun isAwaitingVerification(): Boolean =
        UserAccountMgr.getInstance().verifyEmailState == UserAccountMgr.VerifyEmailState.AWAITING_VERIFICATION

    fun checkEmailVerificationStatus() {
        val email = UserAccountMgr.getInstance().verifyEmail ?: return
        ApiService.sendCheckEmailVerificationStatus(email)
            .enqueue(ApiService.ApiResponse<ModelBase<AuthenticatedUser>> { })
    }
}
