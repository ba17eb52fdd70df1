/*
 * Validates the entered email and asks the view model to request a PIN. load subscribes to the
 * request's progress and maps its outcome onto the contract. Call start shows the loader, and
 * success forwards the PIN data. Failure, or an unsuccessful response, hides the loader and shows
 * an error dialog.
 */
package com.mitetro.tradie.android.ui.userauthentication.loginmain

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.utils.StringUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.MessageDialogData

class FrictionlessLoginMainPresenter constructor(contract: IFrictionlessLoginMainContract, val viewModel: LoginMainViewModel
) : HipPresenter<IFrictionlessLoginMainContract>(contract, viewModel), IFrictionlessLoginMainPresenter {

    companion object {
        private const val DIALOG_TAG_REQUEST_PIN_ERROR = "DIALOG_TAG_REQUEST_PIN_ERROR"
        private const val DIALOG_TAG_INVALID_EMAIL = "DIALOG_TAG_INVALID_EMAIL"
    }

    /**
     * Must run before onRequestPIN, or the loader and result callbacks for the request are never
     * delivered.
     */
    override fun load() {
        viewModel.requestPINObservable.observe(lifecycleOwner).subscribe(object: ApiProgressObserver<ModelBase<VerifyPinData>, Void>() {
            override fun onCallStart() {
                contract.showLoader()
            }

            override fun onCallComplete(data: ModelBase<VerifyPinData>) {
                contract.hideLoader()
                if (data.wasSuccessful()) {
                    contract.onRequestPINSuccessful(data.getData() as VerifyPinData)
                } else {
                    // Falls back to the default error text when the server response has no
                    // message.
                    val message = data.getMessage() ?: getString(R.string.error_title_default)
                    val dialogData = MessageDialogData(R.string.login_error_title, message, android.R.string.ok, -1, DIALOG_TAG_REQUEST_PIN_ERROR)
                    contract.showDialog(dialogData)
                }
            }

            override fun onCallFailed(throwable: Throwable) {
                contract.hideLoader()
                // Network or call errors use the exception's localized message, with the same
                // default fallback and dialog tag as an unsuccessful response.
                val message = throwable.localizedMessage ?: getString(R.string.error_title_default)
                var data = MessageDialogData(R.string.login_error_title, message, android.R.string.ok, -1, DIALOG_TAG_REQUEST_PIN_ERROR)
                contract.showDialog(data)
            }
        })
    }

    override fun onListBusinessClicked() {
        contract.showBusinessRegistrationPage(getString(R.string.webview_list_your_business))
    }

    /**
     * An invalid email shows a dialog and returns early, so no request is sent.
     */
    override fun onRequestPIN(email: String) {
        if (!StringUtils.isValidEmail(email)) {
            val data = MessageDialogData(R.string.login_error_title, getString(R.string.please_enter_a_valid_email), android.R.string.ok, -1, DIALOG_TAG_INVALID_EMAIL)
            contract.showDialog(data)
            return
        }

        viewModel.requestPIN(email)
    }
}
