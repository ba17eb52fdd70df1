/*
 * Runs the password step of passwordless login for an email taken from the fragment arguments. The
 * user can log in with a password, ask for a login email instead, or go back. Clicks go to a
 * presenter built in onCreate over a view model whose request manager comes from the host
 * activity. The presenter reports results back through the Contract methods. Successes and the
 * back press are passed to the host, while failures hide the progress bar and show an error
 * dialog. onAttach must run before onCreate, because the listener it stores supplies the request
 * manager.
 */
package com.mitetro.common.android.ui.passwordlesslogin

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import butterknife.ButterKnife

import com.mitetro.common.android.R
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.EmailVerification
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.track.EventActionImpl
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog

/**
 * Sub Fragment to show Login With Password Screen
 */
class PasswordLessLoginWithPassViewFragment : HipFragment<PasswordLessLoginWithPassViewPresenter>(),
    PasswordLessLoginWithPassViewPresenter.Contract, View.OnClickListener {

    /**
     * Tag for the error dialog, shared by both the login failure and the email failure paths.
     */
    private var TAG_ERROR_DIALOG = "TAG_ERROR_DIALOG"
    private var myListener: Callback? = null

    /**
     * Implemented by the host activity; the getPasswordLessRequestManager call in onCreate
     * resolves through the inherited interface.
     */
    interface Callback : PasswordlLessLoginCallback {
        /**
         * Called when Email and Password API call success
         * @param modelBase ModelBase
         */
        fun loginWithEmailPassSuccess(modelBase: ModelBase<AuthenticatedUser>)

        /**
         * Called when user tap back btn
         */
        fun loginWithPasswordBackBtnPressed()

        /**
         * Called when send email API success
         */
        fun sendEmailVerificationAPISuccess()
    }

    // Email
    lateinit var email: String

    /**
     * Rejects a host that does not implement Callback, so the later myListener!! calls can rely on
     * a listener while the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is PasswordLessLoginWithPassViewFragment.Callback) {
            throw RuntimeException("$context must implement PasswordLessLoginWithPassViewFragment.Callback")
        }
        myListener = context
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read email argument
        email = arguments!!.get(PasswordLessLoginActivity.PARAM_ARGS_EMAIL) as String

        // Request manager is taken from the listener before the factory runs
        val passwordLessRequestMgr = myListener!!.getPasswordLessRequestManager()

        // Get view model
        val model = ViewModelProviders.of(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Ignores modelClass and builds PasswordLessLoginWithPassViewModel every time.
                    // The provider calls this factory only when it holds no model for this
                    // fragment, so a recreated fragment gets back the existing model and its
                    // request manager.
                    return PasswordLessLoginWithPassViewModel(passwordLessRequestMgr!!) as T
                }
            }).get(PasswordLessLoginWithPassViewModel::class.java)

        // Init Presenter
        myPresenter = PasswordLessLoginWithPassViewPresenter(this, model)
        // Stores the email in the presenter and subscribes its API observers, which must happen
        // before any click can start a request.
        myPresenter.initialise(email)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflateWithProgressBar(R.layout.fragment_passwordlessloginwithpass, container)
        ButterKnife.bind(this, view)

        // These four nullable fields are set only here and are dereferenced with !! in
        // onViewCreated and onClick, which run after this method.
        myLoginWithPassEditText = view.findViewById(R.id.passwordless_loginwithpass_ed)
        myLoginWithPassLoginBtn = view.findViewById(R.id.passwordless_loginwithpass_loginBtn)
        myLoginWithPassSendLink = view.findViewById(R.id.passwordless_loginwithpass_sendlink)
        myLoginWithPassBackBtn = view.findViewById(R.id.passwordless_loginwithpass_back_btn)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content = myLoginWithPassSendLink!!.text
        val spannable = SpannableString(content)
        // Underlines the whole label: the span runs from 0 to content.length, so a 20-character
        // label gets a span over indices 0 to 20.
        spannable.setSpan(UnderlineSpan(), 0, content.length, 0)
        myLoginWithPassSendLink!!.text = spannable
        // The fragment itself handles all three views, and onClick tells them apart by view id.
        myLoginWithPassLoginBtn!!.setOnClickListener(this)
        myLoginWithPassSendLink!!.setOnClickListener(this)
        myLoginWithPassBackBtn!!.setOnClickListener(this)
    }

    /**
     * Drops the host reference so the fragment does not keep a detached activity.
     */
    override fun onDetach() {
        super.onDetach()
        myListener = null
    }

    private var myLoginWithPassEditText: EditText? = null
    private var myLoginWithPassLoginBtn: Button? = null
    private var myLoginWithPassSendLink: TextView? = null
    private var myLoginWithPassBackBtn: ImageView? = null

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.passwordless_loginwithpass_loginBtn -> {
                trackPressButton(
                    EventCategoryImpl.LOGIN,
                    EventActionImpl.LOG_IN_USING_PASSWORD,
                    "Log In",
                    PlatformFeatureContext().addValue(
                        1,
                        EventPlatformContext.LOGIN.toString()
                    )
                )

                // The tap is tracked before this check. An empty password then shows no progress
                // bar, sends no request and gives no feedback.
                val password = myLoginWithPassEditText!!.text.toString()
                if (!TextUtils.isEmpty(password)) {
                    showProgressBar()
                    myPresenter.callLoginWithEmailAndPassword(email, password)
                }

            }

            R.id.passwordless_loginwithpass_sendlink -> {
                trackPressLabel(
                    EventCategoryImpl.LOGIN,
                    EventActionImpl.LOG_IN_USING_PASSWORD,
                    "Send my log in email",
                    PlatformFeatureContext().addValue(
                        1,
                        EventPlatformContext.LOGIN.toString()
                    )
                )

                // The progress bar stays visible until emailVerificationAPISuccess or
                // emailVerificationAPIFail hides it.
                showProgressBar()
                myPresenter.sendEmailLinkPressed(email)
            }

            R.id.passwordless_loginwithpass_back_btn -> {
                trackPressButton(
                    EventCategoryImpl.LOGIN,
                    EventActionImpl.LOG_IN_USING_PASSWORD,
                    "Back",
                    PlatformFeatureContext().addValue(
                        1,
                        EventPlatformContext.LOGIN.toString()
                    )
                )

                // Back only notifies the host and makes no presenter call.
                myListener!!.loginWithPasswordBackBtnPressed()
            }
        }
    }

    /**
     * Unlike the failure paths, this one does not hide the progress bar before passing the result
     * to the host.
     */
    override fun loginWithEmailPassSuccess(modelBase: ModelBase<AuthenticatedUser>) {
        trackItem(
            EventCategoryImpl.LOGIN,
            EventActionImpl.LOG_IN_USING_PASSWORD,
            "Successful Server Response"
        )
        myListener!!.loginWithEmailPassSuccess(modelBase)
    }

    /**
     * errorMsg is either the server's message or the throwable's text, and the presenter falls
     * back to a default string when that text is null.
     */
    override fun loginWithEmailPassFail(errorMsg: String) {
        hideProgressBar()
        trackItem(
            EventCategoryImpl.LOGIN,
            EventActionImpl.LOG_IN_USING_PASSWORD,
            "Failed Response from Server"
        )
        showDialog(getString(R.string.login_error_title), errorMsg)
    }

    override fun emailVerificationAPISuccess(modelBase: ModelBase<EmailVerification>) {
        hideProgressBar()
        trackItem(
            EventCategoryImpl.LOGIN,
            EventActionImpl.LOG_IN_USING_PASSWORD,
            "Server Successfully Sent Email"
        )
        myListener!!.sendEmailVerificationAPISuccess()
    }

    override fun emailVerificationAPIFail(errorMsg: String) {
        hideProgressBar()
        // Server could not send email
        trackItem(
            EventCategoryImpl.LOGIN,
            EventActionImpl.LOG_IN_USING_PASSWORD,
            "Server Failed to Send Email"
        )
        showDialog(getString(R.string.login_error_title), errorMsg)
    }

    /**
     * Builds a dialog with only an OK button, which is dismissed without a callback.
     */
    fun showDialog(title: String, message: String) {
        val dialogBuilder = HipagesDialog.Builder()
        dialogBuilder.setTitle(title).setDesc(message).setPositiveBtnText(android.R.string.ok)
        dialogBuilder.show(this, TAG_ERROR_DIALOG)
    }
}
