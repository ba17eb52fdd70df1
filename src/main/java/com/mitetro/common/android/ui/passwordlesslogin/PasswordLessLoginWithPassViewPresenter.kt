/*
 * Connects the password-login screen to its view model. initialise subscribes to two API live-data
 * streams, one for email and password login and one for sending a verification email, and turns
 * each outcome into a Contract call. Requests start through callLoginWithEmailAndPassword and
 * sendEmailLinkPressed, which pass straight to the view model. initialise must be called first,
 * because it sets userEmail and registers the observers.
 */
package com.mitetro.common.android.ui.passwordlesslogin

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.R
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.EmailVerification
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract

/**
 * To Show Login With Password Screen
 */
class PasswordLessLoginWithPassViewPresenter(
    contract: Contract,
    val viewModel: PasswordLessLoginWithPassViewModel
) :
    HipPresenter<PasswordLessLoginWithPassViewPresenter.Contract>(contract, viewModel) {

    /**
     * Implemented by the view. getLifecycle is re-declared so the implementing view supplies the
     * Lifecycle that the presenter's observers are tied to.
     */
    interface Contract : PresenterContract {
        /**
         * Called when Email and Password API call success
         * @param modelBase ModelBase
         */
        fun loginWithEmailPassSuccess(modelBase: ModelBase<AuthenticatedUser>)

        /**
         * Called when Email and Password API call fails
         * @param errorMsg String
         */
        fun loginWithEmailPassFail(errorMsg: String)

        /**
         * Called when send email API success
         */
        fun emailVerificationAPISuccess(modelBase: ModelBase<EmailVerification>)

        /**
         * Called when send email API failed
         */
        fun emailVerificationAPIFail(errorMsg: String)

        override fun getLifecycle(): Lifecycle
    }

    /**
     * Set once in initialise and read only when a verification email succeeds.
     */
    lateinit var userEmail: String

    /**
     * To init
     */
    fun initialise(email: String) {
        this.userEmail = email
        // Observer for API call
        viewModel.getLoginWithEmailAndPassAPILiveData().observe(lifecycleOwner)
            .subscribe(object : ApiProgressObserver<ModelBase<AuthenticatedUser>, Void?>() {
                override fun onCallFailed(throwable: Throwable) {
                    // A thrown error uses its localized message, or the default error string when
                    // that message is null.
                    contract?.loginWithEmailPassFail(throwable.localizedMessage ?: getString(R.string.error_default))
                }

                override fun onCallComplete(modelBase: ModelBase<AuthenticatedUser>) {
                    // A call can complete yet report failure, in which case the server's message
                    // goes to the view.
                    if (modelBase.wasSuccessful()) {
                        contract?.loginWithEmailPassSuccess(modelBase)
                    } else {
                        contract?.loginWithEmailPassFail(modelBase.message)
                    }
                }
            })

        // Observer for send email verification API call
        viewModel.getEmailVerificationAPILiveData().observe(lifecycleOwner)
            .subscribe(object : ApiProgressObserver<ModelBase<EmailVerification>, Void?>() {
                override fun onCallFailed(throwable: Throwable) {
                    contract?.emailVerificationAPIFail(throwable.localizedMessage ?: getString(R.string.error_default))
                }

                override fun onCallComplete(modelBase: ModelBase<EmailVerification>) {
                    // Before notifying the view, records userEmail and the returned data as
                    // awaiting verification. This uses the address from initialise, not the
                    // argument of sendEmailLinkPressed; the fragment passes the same email to
                    // both.
                    if (modelBase.wasSuccessful()) {
                        // Save changes in manager
                        UserAccountMgr.getInstance()
                            .setEmailAwaitingVerification(userEmail, modelBase.data)

                        contract?.emailVerificationAPISuccess(modelBase)
                    } else {
                        contract?.emailVerificationAPIFail(modelBase.getMessage())
                    }
                }
            })
    }

    /**
     * Only starts the request; the result comes back through the observer registered in
     * initialise.
     */
    fun callLoginWithEmailAndPassword(email: String, password: String) {
        viewModel.callLoginWithEmailAndPassAPI(email, password)
    }

    /**
     * To call API to send an email
     * @param email String
     */
    fun sendEmailLinkPressed(email: String) {
        viewModel.callSendEmailVerificationLinkAPI(email)
    }
}
