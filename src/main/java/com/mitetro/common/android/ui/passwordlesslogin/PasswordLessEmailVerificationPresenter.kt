package com.mitetro.common.android.ui.passwordlesslogin

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract

/**
 * The "check your email" screen. Each time the user comes back to it (from the email app), the
 * pending verification is checked, which completes the login once the link has been opened.
 */
class PasswordLessEmailVerificationPresenter(
    contract: Contract,
    val viewModel: PasswordLessEmailVerificationViewModel
) : HipPresenter<PasswordLessEmailVerificationPresenter.Contract>(contract, viewModel) {

    interface Contract : PresenterContract {
        override fun getLifecycle(): Lifecycle
    }

    private var myIsInitialised = false

    fun initialise() {
        myIsInitialised = true
    }

    override fun onResume() {
        if (myIsInitialised && viewModel.isAwaitingVerification()) {
            viewModel.checkEmailVerificationStatus()
        }
    }
}
