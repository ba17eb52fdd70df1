/*
 * Shows a four-box PIN entry screen for passwordless login, sends the typed code to a presenter
 * for verification and passes results back to the hosting activity through Callback. The host must
 * implement Callback, because onAttach stores it and onCreate gets the request manager from it to
 * build the view model and presenter. Each digit box has its own watcher that moves focus to the
 * next box. When the fourth box gets text, the four boxes are joined and sent for verification.
 * Presenter callbacks hide the progress bar, then either show a dialog or forward the login result
 * to the host.
 */
package com.mitetro.common.android.ui.passwordlesslogin

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import butterknife.ButterKnife

import com.mitetro.common.android.R
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.track.EventActionImpl
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog

/**
 * Fragment to display the screen for verifying PIN
 */
class PasswordLessVerifyPinViewFragment : HipFragment<PasswordLessVerifyPinViewPresenter>(), PasswordLessVerifyPinViewPresenter.Contract, View.OnClickListener{

    /**
     * Read from the fragment arguments in onCreate; onViewCreated and the watcher read it later,
     * so it must be set before the view is built.
     */
    private lateinit var argsData: VerifyPinData
    private var myListener: Callback? = null
    lateinit var email: String
    private val TAG_DIALOG = "TAG_DIALOG"
    private var myVerifyPinEdText1: EditText? = null
    private var myVerifyPinEdText2: EditText? = null
    private var myVerifyPinEdText3: EditText? = null
    private var myVerifyPinEdText4: EditText? = null
    private var myResendCodeTV: TextView? = null
    private var myLoginWithPassTV: TextView? = null
    private var myVerifyPinResendCodeLink: TextView? = null
    private var myVerifyPinBackIcon: ImageView? = null
    private var myVerifyPinTitle: TextView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast check runs here so that the later myListener!! calls in onCreate and onClick
        // find a Callback.
        if (context is Callback) {
            myListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement PasswordLessVerifyPinViewFragment.Callback")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both keys must be put in the arguments by the host with the right types; a missing
        // bundle or key, or another type, throws here.
        this.argsData = arguments!!.get(PasswordLessLoginActivity.PARAM_ARGS_VERIFYPIN_DATA) as VerifyPinData
        this.email = arguments!!.get(PasswordLessLoginActivity.PARAM_ARGS_EMAIL) as String

        val passwordLessRequestMgr = myListener!!.getPasswordLessRequestManager()
        // The factory runs only when this fragment's ViewModel store holds no instance yet, so the
        // request manager captured here is used only at first creation.
        val model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val viewModel = PasswordLessVerifyPinViewModel(passwordLessRequestMgr!!)
                return viewModel as T
            }
        }).get(PasswordLessVerifyPinViewModel::class.java)
        // A new presenter is built on each onCreate around this view and the stored model;
        // initialise is called once it exists.
        myPresenter = PasswordLessVerifyPinViewPresenter(this, model)
        myPresenter.initialise()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateWithProgressBar(R.layout.fragment_passwordlessverifypin, container)
        ButterKnife.bind(this, view)
        initialiseViews(view)
        return view
    }

    private fun initialiseViews(view: View) {
        myResendCodeTV = view.findViewById<TextView>(R.id.pwdless_resend_code_link)
        myLoginWithPassTV = view.findViewById<TextView>(R.id.pwdless_login_with_password_link)
        myVerifyPinBackIcon = view.findViewById<ImageView>(R.id.passwordless_verifypin_back_btn)
        myVerifyPinTitle = view.findViewById<TextView>(R.id.passwordless_verifypin_title)
        // Uses the same id as myResendCodeTV, so both fields point at the same TextView.
        myVerifyPinResendCodeLink = view.findViewById<TextView>(R.id.pwdless_resend_code_link)

        myVerifyPinEdText1 = view.findViewById(R.id.pwdless_verifypin_edtxt_1)
        myVerifyPinEdText2 = view.findViewById(R.id.pwdless_verifypin_edtxt_2)
        myVerifyPinEdText3 = view.findViewById(R.id.pwdless_verifypin_edtxt_3)
        myVerifyPinEdText4 = view.findViewById(R.id.pwdless_verifypin_edtxt_4)
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggles the soft keyboard with a forced show so it is up while focus sits on the first
        // box.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        myVerifyPinEdText1!!.requestFocus()
        // Each watcher holds its own box, so onTextChanged can tell which box changed by its view
        // id.
        myVerifyPinEdText1!!.addTextChangedListener(GenericTextWatcher(myVerifyPinEdText1!!))
        myVerifyPinEdText2!!.addTextChangedListener(GenericTextWatcher(myVerifyPinEdText2!!))
        myVerifyPinEdText3!!.addTextChangedListener(GenericTextWatcher(myVerifyPinEdText3!!))
        myVerifyPinEdText4!!.addTextChangedListener(GenericTextWatcher(myVerifyPinEdText4!!))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //underline Resend code link
        val content = myResendCodeTV!!.text
        val spannableString = SpannableString(content)
        // The span covers the whole text, from 0 to its length; empty text gives a zero-length
        // span.
        spannableString.setSpan(UnderlineSpan(), 0, content.length, 0)
        myResendCodeTV!!.text = spannableString

        //underline Login with password link
        val content1 = myLoginWithPassTV!!.text
        val spannableString1 = SpannableString(content1)
        spannableString1.setSpan(UnderlineSpan(), 0, content1.length, 0)
        myLoginWithPassTV!!.text = spannableString1

        //retrieve mobile no from argsData object and populate in the text string of title using formatting string.
        myVerifyPinTitle!!.text = getString(R.string.passwordless_verifypin_title, argsData.getMobileLastThreeDigits())


        // All clickable views share this fragment as listener, and onClick tells them apart by
        // view id.
        myResendCodeTV!!.setOnClickListener(this)
        myLoginWithPassTV!!.setOnClickListener(this)
        myVerifyPinBackIcon!!.setOnClickListener(this)
        myVerifyPinResendCodeLink!!.setOnClickListener(this)
    }


    override fun onPause() {
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard opened in initialiseViews when the screen pauses; view!! relies on
        // the view existing, which holds between onCreateView and onDestroyView.
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
        super.onPause()
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped so the fragment no longer refers to the activity once detached.
        myListener = null
    }

    override fun onClick(v: View?) {
        // Ids with no branch below are ignored.
        when (v!!.id) {
            R.id.pwdless_resend_code_link -> {
                trackPressLabel(EventCategoryImpl.LOGIN,
                        EventActionImpl.LOG_IN_USING_CODE,
                        "Resend Code",
                        PlatformFeatureContext().addValue(1, EventPlatformContext.LOGIN.toString()))
                // The progress bar stays until the presenter calls sendSMSAPISuccess or
                // sendSMSAPIFail, which both hide it.
                showProgressBar()
                myPresenter!!.resendCodeClicked(this.email)
            }
            R.id.pwdless_login_with_password_link -> {
                trackPressLabel(EventCategoryImpl.LOGIN,
                        EventActionImpl.LOG_IN_USING_CODE,
                        "Log in with your password",
                        PlatformFeatureContext().addValue(1, EventPlatformContext.LOGIN.toString()))
                myListener!!.loginWithPassClicked()
            }
            R.id.passwordless_verifypin_back_btn -> {
                trackPressButton(EventCategoryImpl.LOGIN,
                        EventActionImpl.LOG_IN_USING_CODE,
                        "Back",
                        PlatformFeatureContext().addValue(1, EventPlatformContext.LOGIN.toString()))
                myListener!!.verifyPinBackBtnPressed()
            }
        }

    }

    /**
     * Called by the presenter after a successful PIN check; hides the progress bar shown when the
     * fourth digit was entered and hands the user model to the host.
     */
    override fun verifyPinLoginSuccess(modelBase: ModelBase<AuthenticatedUser>) {
        hideProgressBar()
        trackItem(EventCategoryImpl.LOGIN,
                EventActionImpl.LOG_IN_USING_CODE,
                "Successful Server Response")
        myListener!!.verifyPinLoginComplete(modelBase)
    }

    /**
     * errorMsg is not shown; the dialog always uses the fixed PIN failure string.
     */
    override fun verifyPinLoginFail(errorMsg: String) {
        hideProgressBar()
        trackItem(EventCategoryImpl.LOGIN,
                EventActionImpl.LOG_IN_USING_CODE,
                "Failed Response from Server")
        showDialog(getString(R.string.login_error_title), getString(R.string.pin_verification_failed))
    }

    /**
     * The returned verifyPinData is not used; only a fixed success dialog is shown.
     */
    override fun sendSMSAPISuccess(verifyPinData: VerifyPinData) {
        hideProgressBar()
        showDialog(getString(R.string.success), getString(R.string.code_has_been_sent_successfully))
    }

    override fun sendSMSAPIFail(errorMsg: String) {
        hideProgressBar()
        showDialog(getString(R.string.login_error_title), getString(R.string.error_sending_code))
    }


    /**
     * Shows a dialog with one OK button under TAG_DIALOG; every result path of the presenter uses
     * it.
     */
    fun showDialog(title: String, message: String) {
        val builder = HipagesDialog.Builder()
        builder.setTitle(title)
                .setDesc(message)
                .setPositiveBtnText(android.R.string.ok)
        builder.show(this, TAG_DIALOG)
    }

    /**
     * Extends PasswordlLessLoginCallback, which supplies getPasswordLessRequestManager used in
     * onCreate.
     */
    interface Callback : PasswordlLessLoginCallback {
        fun verifyPinLoginComplete(data: ModelBase<AuthenticatedUser>)

        fun loginWithPassClicked()

        fun verifyPinBackBtnPressed()
    }


    /**
     * Inner, so it can reach the four boxes, myPresenter and argsData of the fragment.
     */
    inner class GenericTextWatcher(var view: View) : TextWatcher {

        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        /**
         * Only this method acts; the before and after hooks are empty.
         */
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            val text = sequence
            when (view.id) {

                R.id.pwdless_verifypin_edtxt_1 -> {
                    // Fires a tracking event on every text change in the first box, including
                    // deletions.
                    trackPressField(EventCategoryImpl.LOGIN,
                            EventActionImpl.LOG_IN_USING_CODE,
                            "first pin",
                            PlatformFeatureContext().addValue(1, EventPlatformContext.LOGIN.toString()))
                    // Focus moves forward only when the box holds text, so clearing a box leaves
                    // focus where it is.
                    if (text!!.isNotEmpty()) myVerifyPinEdText2!!.requestFocus()
                }
                R.id.pwdless_verifypin_edtxt_2 -> if (text!!.isNotEmpty()) myVerifyPinEdText3!!.requestFocus()

                R.id.pwdless_verifypin_edtxt_3 -> if (text!!.isNotEmpty()) myVerifyPinEdText4!!.requestFocus()

                R.id.pwdless_verifypin_edtxt_4 -> if (text!!.isNotEmpty()) {
                    // Joins the current text of the first three boxes with the fourth box's new
                    // text; for example "1", "2", "3", then typing "4" gives "1234". Any empty
                    // earlier box simply adds nothing, so a shorter code can be sent.
                    val pinCode = StringBuilder().append(myVerifyPinEdText1!!.text.toString())
                            .append(myVerifyPinEdText2!!.text.toString())
                            .append(myVerifyPinEdText3!!.text.toString())
                            .append(text).toString()
                    showProgressBar()
                    // A null user id is sent as an empty string; the progress bar shown above is
                    // hidden in verifyPinLoginSuccess or verifyPinLoginFail.
                    myPresenter.callVerifyLoginWithPinCode(argsData.getUserId() ?: "", pinCode)
                }
            }
        }
    }
}
