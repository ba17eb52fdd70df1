/*
 * Drives the password login screen. load subscribes an observer to the view model's login
 * observable, tied to the lifecycle owner. login hands the credentials to the view model, and the
 * outcome comes back through that observer. Each outcome updates the contract's loader, either
 * reports success or shows an error dialog, and records a tracking event. load has to run before
 * any result can reach the view.
 */
package com.mitetro.tradie.android.ui.userauthentication.loginpassword

import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.MessageDialogData
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory

class LoginWithPasswordPresenter(
        contract: ILoginWithPasswordContract,
        val viewModel: LoginPasswordViewModel) : HipPresenter<ILoginWithPasswordContract>(contract,
        viewModel), ILoginWithPasswordPresenter {


    companion object {
        /**
         * Tag carried by every error dialog that this presenter shows.
         */
        private const val DIALOG_TAG_LOGIN_WITH_PASSWORD_ERROR = "DIALOG_TAG_LOGIN_WITH_PASSWORD_ERROR"
    }


    override fun load() {


        viewModel.loginObservable
                .observe(lifecycleOwner)
                .subscribe(object : ApiProgressObserver<ModelBase<AuthenticatedUser>, Void>() {
                    override fun onCallStart() {
                        contract.showLoader()
                    }

                    override fun onCallComplete(model: ModelBase<AuthenticatedUser>) {

                        // A call that completes with wasSuccessful false still counts as a failed
                        // login: the loader is hidden and the server's message is shown. On
                        // success, the loader is left showing and the user is passed on to the
                        // contract.
                        if (model.wasSuccessful()) {
                            contract.onLoginSuccessful(model.data)
                            trackLoginResult(true)
                        } else {
                            contract.hideLoader()
                            showLoginError(model.message)
                            trackLoginResult(false)
                        }

                    }

                    // Reached when the call fails outright instead of returning a model. A
                    // throwable with no localized message falls back to the default error string.
                    override fun onCallFailed(throwable: Throwable) {
                        contract.hideLoader()
                        showLoginError(throwable.localizedMessage ?: getString(R.string.error_default))
                        trackLoginResult(false)
                    }

                })

    }

    /**
     * Only starts the call; the outcome arrives through the observer registered in load.
     */
    override fun login(email: String, password: String) {
        viewModel.login(email, password)
    }


    private fun showLoginError(message: String) {
        contract.showDialog(MessageDialogData(R.string.login_error_title,
                message,
                android.R.string.ok,
                -1,
                DIALOG_TAG_LOGIN_WITH_PASSWORD_ERROR))
    }

    /**
     * Sends one event per login result, with a label that differs only by success and a platform
     * feature context whose level one is the login platform value.
     */
    private fun trackLoginResult(success: Boolean) {
        trackItem(
                TradieEventCategory.FRICTIONLESS_LOGIN,
                TradieEventAction.FRICTIONLESS_API_TRACKING,
                if (success) "Server Response to Logged In" else "Server Response to Logged In Failure",
                *arrayOf<EventContext>(PlatformFeatureContext().addValue(
                        PlatformFeatureContext.PLATFORM_LEVEL_ONE,
                        EventPlatformContext.LOGIN.toString()
                )))
    }


}
