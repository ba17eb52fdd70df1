/*
 * Runs the passwordless login flow in one container, R.id.passwordless_main, and swaps fragments
 * as their callbacks arrive. A fresh start adds the login fragment. The PIN, password and
 * email-verification screens replace it and go on the back stack, so their back buttons pop to the
 * previous screen. userEmail is recorded by sendSMSAPISuccess or emailNotRegistered and is passed
 * as an argument to every later screen. Successful logins by PIN, password or Facebook all go to
 * handleLoginResponse, which subclasses may override.
 */
package com.mitetro.common.android.ui.passwordlesslogin

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.mitetro.common.android.R
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.ui.HipActivity

open class PasswordLessLoginActivity : HipActivity(),
        PasswordLessVerifyPinViewFragment.Callback,
        PasswordLessLoginViewFragment.Callback,
        PasswordLessLoginWithPassViewFragment.Callback,
        PasswordLessEmailVerificationFragment.Callback {


    companion object {
        /**
         * A boolean intent extra read when the first screen is built; when it is absent it
         * defaults to false.
         */
        const val PARAM_SHOW_FB_LOGIN_BUTTON = "PARAM_SHOW_FB_LOGIN_BUTTON"
        /**
         * These argument keys are shared with the fragments, for example
         * PasswordLessEmailVerificationFragment reads PARAM_ARGS_EMAIL.
         */
        var PARAM_ARGS_VERIFYPIN_DATA = "verifyPinData"
        var PARAM_ARGS_EMAIL = "email"
    }

    /**
     * It is assigned only in sendSMSAPISuccess and emailNotRegistered, and the three show methods
     * that push screens read it, so they must run after one of those or they throw
     * UninitializedPropertyAccessException.
     */
    protected lateinit var userEmail: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFullScreenView()
        setContentView(R.layout.activity_passwordlesslogin)

        // Create an initial view
        if (savedInstanceState == null) {
            // On recreation the FragmentManager restores the existing fragments, so adding the
            // login screen again would stack a duplicate.
            showPasswordLessLoginScreen()
        }



    }

    fun showPasswordLessLoginScreen() {
        val showFBLoginButton: Boolean = intent.getBooleanExtra(PARAM_SHOW_FB_LOGIN_BUTTON, false)
        // It uses add without a back-stack entry because this is the root screen, so pressing back
        // here leaves the activity.
        supportFragmentManager?.beginTransaction()
            ?.add(R.id.passwordless_main, PasswordLessLoginViewFragment.newInstance(showFBLoginButton))
            ?.commit()

    }

    /**
     * The PIN screen receives both the parcelled verifyPinData and the stored email as arguments.
     */
    fun showPasswordLessVerifyPinScreen(verifyPinData: VerifyPinData) {
        val passwordVerifyPinLoginViewFragment: Fragment = PasswordLessVerifyPinViewFragment()
        val args = Bundle()
        args.putParcelable(PARAM_ARGS_VERIFYPIN_DATA, verifyPinData)
        args.putString(PARAM_ARGS_EMAIL, userEmail)
        passwordVerifyPinLoginViewFragment.arguments = args

        supportFragmentManager?.beginTransaction()
            ?.replace(R.id.passwordless_main, passwordVerifyPinLoginViewFragment)
            ?.addToBackStack(PasswordLessVerifyPinViewFragment::class.java.getCanonicalName())
            ?.commit()
    }

    fun showPasswordLessLoginWithPassViewScreen() {
        val passwordLessLoginWithPassViewFragment: Fragment = PasswordLessLoginWithPassViewFragment()
        val args = Bundle()
        args.putString(PARAM_ARGS_EMAIL, userEmail)
        passwordLessLoginWithPassViewFragment.arguments = args

        supportFragmentManager?.beginTransaction()
            ?.replace(R.id.passwordless_main, passwordLessLoginWithPassViewFragment)
            ?.addToBackStack(PasswordLessLoginWithPassViewFragment::class.java.getCanonicalName())
            ?.commit()
    }

    fun showPasswordLessEmailVerificationViewScreen() {
        val passwordLessEmailVerificationFragment: Fragment = PasswordLessEmailVerificationFragment()
        val args = Bundle()
        args.putString(PARAM_ARGS_EMAIL, userEmail)
        passwordLessEmailVerificationFragment.arguments = args

        supportFragmentManager?.beginTransaction()
            ?.replace(R.id.passwordless_main, passwordLessEmailVerificationFragment)
            ?.addToBackStack(PasswordLessEmailVerificationFragment::class.java.getCanonicalName())
            ?.commit()
    }

    override fun getPasswordLessRequestManager(): PasswordLessRequestMgr? {
        return null
    }

    //region sendSMSAPI Contract implementation
    /**
     * invoked when the sendSMSAPI is successfully called
     * @param verifyPinData The verifyPinData provided by sendSMSAPI
     * @param email The email where the sendSMSAPI was called
     */
    override fun sendSMSAPISuccess(verifyPinData: VerifyPinData, email: String) {
        // The email is stored first because whichever screen comes next reads userEmail.
        userEmail = email

        // If smsSent is true, the PIN screen is shown; if it is false, the flow falls back to
        // logging in with a password.
        if (verifyPinData.smsSent) {
            showPasswordLessVerifyPinScreen(verifyPinData)
        } else {
            showPasswordLessLoginWithPassViewScreen()
        }
    }

    /**
     * invoked when the email entered by the user isn't already registered
     * @param email The email where the sendSMSAPI was called
     */
    override fun emailNotRegistered(email: String) {
        userEmail = email
    }


    //endregion

    //region VerifyPIn Fragment Contract implementation
    override fun verifyPinBackBtnPressed() {
        // popBackStack is asynchronous and returns to the screen below this one once the
        // transaction runs.
        supportFragmentManager.popBackStack()
    }


    //endregion

    //region LoginWithPassword Fragment Contract implementation
    override fun loginWithPasswordBackBtnPressed() {
        supportFragmentManager.popBackStack()
    }

    override fun openListYourBusinessWebView() {
    }

    override fun loginWithPassClicked() {
        // Each call pushes a new password screen and a new back-stack entry.
        showPasswordLessLoginWithPassViewScreen()
    }
    //endregion

    override fun verifyPinLoginComplete(response: ModelBase<AuthenticatedUser>) {
        handleLoginResponse(response)
    }

    /**
     * All three login-success callbacks funnel here; the body is empty in this class, and
     * subclasses override it to act on the response.
     */
    open protected fun handleLoginResponse(response: ModelBase<AuthenticatedUser>) {

    }

    override fun loginWithEmailPassSuccess(response: ModelBase<AuthenticatedUser>) {
        handleLoginResponse(response)
    }

    override fun loginWithFacebookSuccess(response: ModelBase<AuthenticatedUser>) {
        handleLoginResponse(response)
    }

    //region EmailVerification Fragment Contract implementation
    override fun emailVerificationNeedHelpPressed() {

    }

    override fun emailVerificationBackBtnPressed() {
        // Pops the email verification screen and returns to the previous one.
        supportFragmentManager.popBackStack()
    }

    override fun sendEmailVerificationAPISuccess() {
        // userEmail must already be set, because the verification screen is built with it as its
        // argument.
        showPasswordLessEmailVerificationViewScreen()
    }
    //endregion
}
