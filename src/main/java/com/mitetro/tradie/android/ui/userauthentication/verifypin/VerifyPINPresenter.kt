/*
 * Connects the PIN screen's two server calls to the screen and to analytics: one logs in with a
 * user id and PIN, the other sends a new PIN by email. login and onResendPIN only pass the request
 * to the view model. The outcome comes back through the view model's observables, and load
 * subscribes to them using the presenter's lifecycleOwner. For each call, the loader is shown when
 * it starts and hidden when it ends, whatever the result. After that the presenter either hands
 * the user to the contract or shows a tagged message dialog, and login results are also tracked.
 */
package com.mitetro.tradie.android.ui.userauthentication.verifypin

import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.MessageDialogData
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory

class VerifyPINPresenter(contract: IVerifyPINContract, val viewModel: VerifyPINViewModel) :
    HipPresenter<IVerifyPINContract>(contract, viewModel), IVerifyPINPresenter {

    override fun load() {
        // This subscription is the only route by which login results reach the contract, so load
        // must already have run when login is called.
        viewModel.loginWithPINObservable.observe(lifecycleOwner)
            .subscribe(object : ApiProgressObserver<ModelBase<AuthenticatedUser>, Void?>() {

                override fun onCallStart() {
                    contract.showLoader()
                }

                override fun onCallComplete(model: ModelBase<AuthenticatedUser>) {
                    contract.hideLoader()
                    // Login counts as successful only when the response reports success and
                    // data.kiwiFruit is non-null. A successful response whose kiwiFruit is null
                    // takes the error branch.
                    if (model.wasSuccessful() && model.data.kiwiFruit != null) {
                        contract.onLoginSuccessful(model.data)
                        trackLoginWithPINSuccessful()
                    } else {
                        showVerifyPINError()
                        // The server message goes into the tracking event, and the user always
                        // sees the generic PIN dialog. If there is no server message, the same
                        // localized failure text is tracked instead.
                        trackLoginWithPINFailed(model.message ?: getString(R.string.pin_verification_failed))
                    }
                }

                override fun onCallFailed(throwable: Throwable) {
                    contract.hideLoader()
                    showVerifyPINError()
                    // A transport or parsing failure is handled like a rejected PIN. The
                    // exception's localized message is used for tracking, falling back to the
                    // generic text when it is null.
                    trackLoginWithPINFailed(throwable.localizedMessage ?: getString(R.string.pin_verification_failed))
                }
            })

        viewModel.requestPINObservable.observe(lifecycleOwner)
            .subscribe(object : ApiProgressObserver<ModelBase<VerifyPinData>, Void?>() {

                override fun onCallStart() {
                    contract.showLoader()
                }

                override fun onCallComplete(model: ModelBase<VerifyPinData>) {
                    contract.hideLoader()
                    // The resend result only chooses which dialog to show. No tracking event is
                    // sent here, and the returned VerifyPinData is not read.
                    if (model.wasSuccessful()) {
                        showRequestPINSuccessfulDialog()
                    } else {
                        showRequestPINErrorDialog()
                    }
                }

                // A failed call shows the same error dialog as an unsuccessful response.
                override fun onCallFailed(throwable: Throwable) {
                    contract.hideLoader()
                    showRequestPINErrorDialog()
                }

            })
    }

    override fun login(userId: String, pin: String) {
        viewModel.login(userId, pin)
    }

    override fun onResendPIN(email: String) {
        viewModel.resendPIN(email)
    }

    /**
     * Each dialog has a positive button and its own tag. The tag lets the contract tell the three
     * dialogs apart.
     */
    private fun showRequestPINErrorDialog() {
        contract.showDialog(
            MessageDialogData(
                R.string.login_error_title,
                getString(R.string.error_sending_code),
                android.R.string.ok,
                negativeBtn = -1,
                dialogTag = DIALOG_TAG_REQUEST_PIN_FAILED
            )
        )
    }

    private fun showRequestPINSuccessfulDialog() {
        contract.showDialog(
            MessageDialogData(
                R.string.success,
                getString(R.string.code_has_been_sent_successfully),
                android.R.string.ok,
                negativeBtn = -1,
                dialogTag = DIALOG_TAG_REQUEST_PIN_SUCCESSFUL
            )
        )
    }

    private fun showVerifyPINError() {
        contract.showDialog(
            MessageDialogData(
                R.string.login_error_title,
                getString(R.string.pin_verification_failed),
                android.R.string.ok,
                negativeBtn = -1,
                dialogTag = DIALOG_TAG_VERIFY_PIN_ERROR
            )
        )
    }

    companion object {
        private const val DIALOG_TAG_REQUEST_PIN_SUCCESSFUL = "DIALOG_TAG_REQUEST_PIN_SUCCESSFUL"
        private const val DIALOG_TAG_REQUEST_PIN_FAILED = "DIALOG_TAG_REQUEST_PIN_FAILED"
        private const val DIALOG_TAG_VERIFY_PIN_ERROR = "DIALOG_TAG_VERIFY_PIN_ERROR"
    }

    private fun trackLoginWithPINSuccessful() {
        trackItem(
            TradieEventCategory.FRICTIONLESS_LOGIN,
            TradieEventAction.FRICTIONLESS_API_TRACKING,
            "Server Response to Code Verified",
            PlatformFeatureContext()
                .addValue(1, EventPlatformContext.FRICTIONLESS_LOGIN_CODE_VERIFIED.toString())
        )
    }

    /**
     * The message is added after a prefix, so a server message of "Invalid" is recorded as "Failed
     * With Invalid".
     */
    private fun trackLoginWithPINFailed(message: String) {
        trackItem(
            TradieEventCategory.FRICTIONLESS_LOGIN,
            TradieEventAction.FRICTIONLESS_API_TRACKING,
            "Server Response to Code Unverified",
            PlatformFeatureContext()
                .addValue(1, "Failed With $message")
        )
    }

}
