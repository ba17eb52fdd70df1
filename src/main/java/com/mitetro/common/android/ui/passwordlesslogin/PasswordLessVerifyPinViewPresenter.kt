/*
 * Connects the view model's PIN log-in and resend calls to the screen's contract. initialise
 * subscribes to both result streams, using the contract as the lifecycle owner. resendCodeClicked
 * and callVerifyLoginWithPinCode only start calls. Each outcome comes back through those
 * subscriptions as one success or one fail callback.
 */
package com.mitetro.common.android.ui.passwordlesslogin

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract

/**
 * Logs in with the PIN typed on the PIN screen and sends a new PIN on request. A completed call
 * that the server marks unsuccessful takes the fail path with the server's message.
 */
class PasswordLessVerifyPinViewPresenter(
    contract: Contract,
    val viewModel: PasswordLessVerifyPinViewModel
) : HipPresenter<PasswordLessVerifyPinViewPresenter.Contract>(contract, viewModel) {

    /**
     * Implemented by the screen; each result ends in either the success or the fail method of its
     * call.
     */
    interface Contract : PresenterContract {
        fun verifyPinLoginSuccess(modelBase: ModelBase<AuthenticatedUser>)

        fun verifyPinLoginFail(errorMsg: String)

        fun sendSMSAPISuccess(verifyPinData: VerifyPinData)

        fun sendSMSAPIFail(errorMsg: String)

        /**
         * HipPresenter follows the lifecycle returned here with its lifecycle hooks.
         */
        override fun getLifecycle(): Lifecycle
    }

    /**
     * Registers the observers; it must run before any call is made.
     */
    fun initialise() {
        viewModel.getVerifyPinLoginAPILiveData().observe(lifecycleOwner)
            .subscribe(object : ApiProgressObserver<ModelBase<AuthenticatedUser>, Void?>() {
                override fun onCallFailed(throwable: Throwable) {
                    // A throwable with no message gives "", so the fail callback always gets a
                    // string; the safe call skips the callback if the contract is null.
                    contract?.verifyPinLoginFail(throwable.localizedMessage ?: "")
                }

                override fun onCallComplete(modelBase: ModelBase<AuthenticatedUser>) {
                    // A call that completed can still be refused by the server, so the model's own
                    // flag picks the path.
                    if (modelBase.wasSuccessful()) {
                        contract?.verifyPinLoginSuccess(modelBase)
                    } else {
                        contract?.verifyPinLoginFail(modelBase.message ?: "")
                    }
                }
            })

        viewModel.getSendSMSAPILiveData().observe(lifecycleOwner)
            .subscribe(object : ApiProgressObserver<ModelBase<VerifyPinData>, Void?>() {
                override fun onCallFailed(throwable: Throwable) {
                    contract?.sendSMSAPIFail(throwable.localizedMessage ?: "")
                }

                override fun onCallComplete(modelBase: ModelBase<VerifyPinData>) {
                    if (modelBase.wasSuccessful()) {
                        // Only the data part goes to the view, unlike the log-in path, which hands
                        // over the whole model.
                        contract?.sendSMSAPISuccess(modelBase.data)
                    } else {
                        contract?.sendSMSAPIFail(modelBase.message ?: "")
                    }
                }
            })
    }

    fun resendCodeClicked(email: String) {
        // The email goes to the send call, and its result arrives at the second subscription in
        // initialise.
        viewModel.callSendSMSAPI(email)
    }

    fun callVerifyLoginWithPinCode(userId: String, pinCode: String) {
        viewModel.callVerifyPinLoginAPI(userId, pinCode)
    }
}
