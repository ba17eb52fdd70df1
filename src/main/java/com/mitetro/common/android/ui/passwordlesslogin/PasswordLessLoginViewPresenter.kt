/*
 * initialise must run once before continueClicked. It subscribes, for the contract's lifecycle, to
 * the send-SMS live data, so every result posted there reaches the contract. continueClicked only
 * checks the email and starts the call. Network failures and unsuccessful responses both end in
 * sendSMSAPIFail.
 */
package com.mitetro.common.android.ui.passwordlesslogin

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.common.android.utils.StringUtils

/**
 * Checks the email and asks the server for a PIN. An invalid email sends nothing.
 */
class PasswordLessLoginViewPresenter(
    contract: Contract,
    val viewModel: PasswordLessLoginViewModel
) : HipPresenter<PasswordLessLoginViewPresenter.Contract>(contract, viewModel) {

    interface Contract : PresenterContract {
        fun sendSMSAPISuccess(verifyPinData: VerifyPinData)

        fun sendSMSAPIFail(errorMsg: String)

        fun invalidEmail()

        override fun getLifecycle(): Lifecycle
    }

    fun initialise() {
        viewModel.getSendSMSAPILiveData().observe(lifecycleOwner)
            .subscribe(object : ApiProgressObserver<ModelBase<VerifyPinData>, Void?>() {
                override fun onCallFailed(throwable: Throwable) {
                    // A throwable with no message gives an empty string, so the contract always
                    // gets a non-null message.
                    contract?.sendSMSAPIFail(throwable.localizedMessage ?: "")
                }

                override fun onCallComplete(modelBase: ModelBase<VerifyPinData>) {
                    // A call can complete and still report failure; in that case its message is
                    // passed on, or an empty string if there is none.
                    if (modelBase.wasSuccessful()) {
                        contract?.sendSMSAPISuccess(modelBase.data)
                    } else {
                        contract?.sendSMSAPIFail(modelBase.message ?: "")
                    }
                }
            })
    }

    /**
     * @return whether the request went out
     */
    fun continueClicked(email: String): Boolean {
        // An invalid email is reported through the contract here, so the caller only has to act on
        // the returned false.
        if (!StringUtils.isValidEmail(email)) {
            contract?.invalidEmail()
            return false
        }
        viewModel.callSendSMSAPI(email)
        return true
    }
}
