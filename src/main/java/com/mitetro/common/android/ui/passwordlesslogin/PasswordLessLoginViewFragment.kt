/*
 * The host activity must implement Callback. onAttach keeps it, and onCreate takes its request
 * manager to build the view model and presenter, which report back through the Contract methods
 * below. Continue trims the typed email into myEmail, and the presenter validates it and sends the
 * request. The result is either handed to the host with that email or shown in an error dialog.
 * The progress bar shown when a request goes out is hidden by either result callback.
 */
package com.mitetro.common.android.ui.passwordlesslogin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.mitetro.common.android.R
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog

/**
 * The first passwordless login screen: the user gives an email and a PIN is sent by SMS to the
 * account's mobile. An email with no account is reported to the host.
 */
class PasswordLessLoginViewFragment : HipFragment<PasswordLessLoginViewPresenter>(),
    PasswordLessLoginViewPresenter.Contract, View.OnClickListener {

    companion object {
        private const val ARGS_SHOW_FB_LOGIN_BUTTON = "ARGS_SHOW_FB_LOGIN_BUTTON"
        /**
         * Every error dialog this screen shows uses this one tag.
         */
        private const val TAG_ERROR_DIALOG = "TAG_ERROR_DIALOG"

        /**
         * The flag is kept in the arguments; this code has no Facebook login to show a button
         * for, so the screen offers none.
         */
        fun newInstance(showFBLoginButton: Boolean): PasswordLessLoginViewFragment {
            val fragment = PasswordLessLoginViewFragment()
            val args = Bundle()
            args.putBoolean(ARGS_SHOW_FB_LOGIN_BUTTON, showFBLoginButton)
            fragment.arguments = args
            return fragment
        }
    }

    interface Callback : PasswordlLessLoginCallback {
        fun sendSMSAPISuccess(verifyPinData: VerifyPinData, email: String)

        fun emailNotRegistered(email: String)

        fun openListYourBusinessWebView()

        fun loginWithFacebookSuccess(response: ModelBase<AuthenticatedUser>)
    }

    /**
     * Non-null between onAttach and onDetach; every use below dereferences it with !!.
     */
    private var myListener: Callback? = null
    private var myEmailEditText: EditText? = null
    /**
     * The email from the last Continue click, kept so the result callbacks pass on the email that
     * was sent rather than what the field holds by then.
     */
    private var myEmail: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without Callback fails at attach time instead of at the first callback.
        if (context !is Callback) {
            throw RuntimeException("$context must implement PasswordLessLoginViewFragment.Callback")
        }
        myListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after onAttach, so the listener is set; a null request manager throws when the
        // factory first builds the model.
        val passwordLessRequestMgr = myListener!!.getPasswordLessRequestManager()
        // The factory is only used when no model exists for this fragment yet, so a retained model
        // keeps the manager it was first built with.
        val model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PasswordLessLoginViewModel(passwordLessRequestMgr!!) as T
            }
        }).get(PasswordLessLoginViewModel::class.java)
        myPresenter = PasswordLessLoginViewPresenter(this, model)
        // Subscribes to the send-SMS results before any click can send a request.
        myPresenter.initialise()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflateWithProgressBar(R.layout.fragment_passwordlesslogin, container)
        myEmailEditText = view.findViewById(R.id.passwordless_login_email_ed)
        view.findViewById<Button>(R.id.passwordless_login_continue_btn).setOnClickListener(this)
        view.findViewById<TextView>(R.id.passwordless_login_list_business).setOnClickListener(this)
        return view
    }

    override fun onDetach() {
        super.onDetach()
        myListener = null
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.passwordless_login_continue_btn -> {
                // Trimmed so spaces around the address don't fail the email check.
                myEmail = myEmailEditText!!.text.toString().trim()
                // False means the email was invalid and the presenter has already shown an error,
                // so no progress bar is shown.
                if (myPresenter.continueClicked(myEmail)) {
                    showProgressBar()
                }
            }
            R.id.passwordless_login_list_business -> myListener!!.openListYourBusinessWebView()
        }
    }

    /**
     * No user id means no account has this email: the host is told, and the user can list a
     * business from here.
     */
    override fun sendSMSAPISuccess(verifyPinData: VerifyPinData) {
        hideProgressBar()
        if (verifyPinData.userId == null) {
            myListener!!.emailNotRegistered(myEmail)
            showDialog(getString(R.string.login_error_title), getString(R.string.passwordless_email_not_registered))
        } else {
            myListener!!.sendSMSAPISuccess(verifyPinData, myEmail)
        }
    }

    /**
     * errorMsg can be an empty string, which the presenter passes when the failure carries no
     * message.
     */
    override fun sendSMSAPIFail(errorMsg: String) {
        hideProgressBar()
        showDialog(getString(R.string.login_error_title), errorMsg)
    }

    /**
     * No progress bar is showing here, because continueClicked returned false before any request,
     * so none is hidden.
     */
    override fun invalidEmail() {
        showDialog(getString(R.string.login_error_title), getString(R.string.please_enter_a_valid_email))
    }

    private fun showDialog(title: String, message: String) {
        HipagesDialog.Builder()
            .setTitle(title)
            .setDesc(message)
            .setPositiveBtnText(android.R.string.ok)
            .show(this, TAG_ERROR_DIALOG)
    }
}
