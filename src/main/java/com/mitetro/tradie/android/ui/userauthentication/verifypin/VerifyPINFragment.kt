/*
 * Shows a four-box PIN entry screen and drives PIN login through a presenter and a view model.
 * onCreate reads the email, user id and mobile digits from the arguments, builds the view model
 * and presenter, then calls load; onViewCreated underlines the links and puts a watcher on each
 * box. Each watcher moves focus between boxes and, once all four boxes are filled, joins them and
 * asks the presenter to log in. Login success, password login and back are forwarded to the host
 * activity, which must implement IVerifyPINListener, while resend goes to the presenter.
 */
package com.mitetro.tradie.android.ui.userauthentication.verifypin

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.dynatrace.android.callback.Callback
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.track.EventActionImpl
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.widgets.FontableTextView
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerUserAuthenticationComponent
import com.mitetro.tradie.android.pojo.MessageDialogData
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory

class VerifyPINFragment : HipFragment<VerifyPINPresenter>(), IVerifyPINContract {
    /**
     * Set from the arguments in onCreate: mEmail is passed on password login and resend,
     * mMobileDigits fills the title, and mUserId is sent with the PIN.
     */
    private var mEmail: String? = null
    private var mMobileDigits: String? = null
    private var mUserId: String? = null
    /**
     * Host activity, set in onAttach and cleared in onDetach, so every call made through it is
     * skipped while the fragment is detached.
     */
    private var mLoginlistener : IVerifyPINListener? = null
    companion object {
        /**
         * Argument keys; a caller must put all three as Strings, because onCreate casts each with
         * a non-null as String that throws if the key is missing.
         */
        const val ARGS_EMAIL = "ARGS_EMAIL"
        const val ARGS_USER_ID = "ARGS_USER_ID"
        const val ARGS_MOBILE_DIGITS = "ARGS_MOBILE_DIGITS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mEmail = arguments?.get(ARGS_EMAIL) as String
        mUserId = arguments?.get(ARGS_USER_ID) as String
        mMobileDigits = arguments?.get(ARGS_MOBILE_DIGITS) as String
        // The factory ignores modelClass and always returns a VerifyPINViewModel built from two
        // component builds; ViewModelProviders keeps the instance for this fragment, so the
        // factory runs only when none is stored yet.
        val viewModel = ViewModelProviders.of(this, object :ViewModelProvider.Factory{
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val requestPinusecase = DaggerUserAuthenticationComponent.builder().build().authRequestPIN
                val loginUsecase = DaggerUserAuthenticationComponent.builder().build().authWithUserIdAndPIN
                return  VerifyPINViewModel(loginUsecase, requestPinusecase) as T

            }

        }).get(VerifyPINViewModel::class.java)
        // A new presenter wraps this view and the view model on each onCreate, and load runs only
        // after both exist.
        myPresenter = VerifyPINPresenter(this, viewModel)
        myPresenter.load()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflateWithProgressBar(R.layout.fragment_verify_pin, container)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // setupView and setupListeners rely on requireView, so they must run here, after the view
        // has been created.
        setupView()
        setupListeners()
    }

    override fun onPause() {
        // The keyboard that setupView opens on the first box is hidden each time the screen
        // pauses.
        hideSoftKeyboard()
        super.onPause()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach when the host cannot receive the login and navigation callbacks, rather
        // than letting those calls be skipped later.
        if(context !is IVerifyPINListener){
            throw RuntimeException("${context.toString()} must implement IVerifyPINListener")
        }
        mLoginlistener = context
    }

    override fun onDetach() {
        super.onDetach()
        mLoginlistener = null

    }
    override fun showLoader() {
        showProgressBar()
    }

    override fun hideLoader() {
        hideProgressBar()
    }

    override fun showDialog(data: MessageDialogData) {
        HipagesDialog.Builder()
            .setTitle(data.title)
            .setDesc(data.desc)
            .setPositiveBtnText(data.positiveBtn)
            .setNegativeBtnText(data.negativeBtn)
            .showAllowingStateLoss(this, data.dialogTag)
    }

    /**
     * Forwarded to the host activity; nothing happens if the fragment is already detached.
     */
    override fun onLoginSuccessful(user: AuthenticatedUser) {

        mLoginlistener?.onLoginSuccessful(user)

    }



    /**
     * Focuses the keyboard on the first box, underlines both link texts by spanning an
     * UnderlineSpan over their full length, and formats the title with mMobileDigits.
     */
    private fun setupView(){
        showSoftKeyboard(requireView().findViewById(R.id.verify_pin_box1))
        val resendCodeText = requireView().findViewById<FontableTextView>(R.id.resend_pin_link).text
        val resendCodeSpanStr = SpannableString(resendCodeText)
        resendCodeSpanStr.setSpan(UnderlineSpan(), 0, resendCodeText.length, 0)
        requireView().findViewById<FontableTextView>(R.id.resend_pin_link).text = resendCodeSpanStr

        val primaryLoginOptionText = requireView().findViewById<FontableTextView>(R.id.login_with_password_link).text
        val primaryLoginOptionSpanStr = SpannableString(primaryLoginOptionText)
        primaryLoginOptionSpanStr.setSpan(UnderlineSpan(), 0, primaryLoginOptionText.length, 0)
        requireView().findViewById<FontableTextView>(R.id.login_with_password_link).text = primaryLoginOptionSpanStr
        val formattedTitle = getString(R.string.passwordless_verifypin_title, mMobileDigits)
        requireView().findViewById<TextView>(R.id.verify_pin_title)?.text = formattedTitle
    }

    /**
     * Each box gets its own GenericTextWatcher bound to that box, and the watcher switches on the
     * box id to find its neighbours.
     */
    private fun setupListeners(){
        requireView().findViewById<ImageView>(R.id.verify_pin_back_btn).setOnClickListener { instrumentedBackBtnClick(this,it) }
        requireView().findViewById<FontableTextView>(R.id.login_with_password_link).setOnClickListener { instrumentedLoginWithPasswordClick(this, it) }
        requireView().findViewById<FontableTextView>(R.id.resend_pin_link).setOnClickListener { instrumentedResendPINClick(this, it) }
        requireView().findViewById<EditText>(R.id.verify_pin_box1).addTextChangedListener(GenericTextWatcher(requireView().findViewById(R.id.verify_pin_box1)))
        requireView().findViewById<EditText>(R.id.verify_pin_box2).addTextChangedListener(GenericTextWatcher(requireView().findViewById(R.id.verify_pin_box2)))
        requireView().findViewById<EditText>(R.id.verify_pin_box3).addTextChangedListener(GenericTextWatcher(requireView().findViewById(R.id.verify_pin_box3)))
        requireView().findViewById<EditText>(R.id.verify_pin_box4).addTextChangedListener(GenericTextWatcher(requireView().findViewById(R.id.verify_pin_box4)))
        }


    /**
     * Watches one PIN box, keeps it to a single character, moves focus between boxes and submits
     * the PIN once all four boxes are filled.
     */
    inner class GenericTextWatcher(val view: View) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        /**
         * Picks the previous and next box for the bound box; box1 has no previous box and box4 has
         * no next one, so focus stops at the ends.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            when (view.getId()) {
                R.id.verify_pin_box1 -> {
                    updateBox(s, start, null, requireView().findViewById<EditText>(R.id.verify_pin_box1), requireView().findViewById<EditText>(R.id.verify_pin_box2))
                    // Fires on every text change in the first box, including deletions and the
                    // second pass caused by setText in updateBox.
                    trackFirstBoxPress()
                }
                R.id.verify_pin_box2 -> updateBox(s, start,requireView().findViewById<EditText>(R.id.verify_pin_box1), requireView().findViewById<EditText>(R.id.verify_pin_box2), requireView().findViewById<EditText>(R.id.verify_pin_box3))
                R.id.verify_pin_box3 -> updateBox(s,start,requireView().findViewById<EditText>(R.id.verify_pin_box2), requireView().findViewById<EditText>(R.id.verify_pin_box3), requireView().findViewById<EditText>(R.id.verify_pin_box4))
                R.id.verify_pin_box4 ->
                    updateBox(s, start ,requireView().findViewById<EditText>(R.id.verify_pin_box3),requireView().findViewById<EditText>(R.id.verify_pin_box4),null)

            }
            // A change that leaves two characters in a box does not submit; updateBox's setText
            // fires this watcher again with one character, and that pass can submit. With boxes
            // holding "1", "2", "3" and "4", the PIN sent is "1234".
            if (s.length < 2 && canSend()) {
                val pin = (requireView().findViewById<EditText>(R.id.verify_pin_box1).text.toString()
                        + requireView().findViewById<EditText>(R.id.verify_pin_box2).text.toString()
                        + requireView().findViewById<EditText>(R.id.verify_pin_box3).text.toString()
                        + requireView().findViewById<EditText>(R.id.verify_pin_box4).text.toString())
                // An empty user id is sent when mUserId is null.
                myPresenter.login(mUserId?:"", pin)
                hideSoftKeyboard()
                trackSendCode()
            }
        }

        override fun afterTextChanged(s: Editable) {}

        /**
         * True only when all four boxes hold at least one character.
         */
        private fun canSend(): Boolean {
            return (requireView().findViewById<EditText>(R.id.verify_pin_box1).text.isNotEmpty() &&
                    requireView().findViewById<EditText>(R.id.verify_pin_box2).text.isNotEmpty()
                    && requireView().findViewById<EditText>(R.id.verify_pin_box3).text.isNotEmpty()
                    && requireView().findViewById<EditText>(R.id.verify_pin_box4).text.isNotEmpty())
        }



        /**
         * Typing "7" after "3" gives s = "37" and start = 1, so the box is reset to "7"; typing it
         * before "3" gives s = "73" and start = 0, which also keeps "7". The newly typed character
         * always replaces the old one.
         */
        private fun updateBox(
            s: CharSequence,
            start: Int,
            previous: EditText?,
            current: EditText,
            next: EditText?
        ) {
            // check if chars length not equals 0, focus to next EditText
            if (s.isNotEmpty()) {
                if(s.length >= 2) {current.setText(s.subSequence(start, start + 1).toString())}
                    next?.requestFocus()
            } else {
                // Emptying a box moves focus back one box, which lets deleting step from box4 down
                // to box1.
                previous?.requestFocus()
            }
        }

        /**
         * Logged each time a PIN is submitted, after the login call has been made.
         */
        private fun trackSendCode() {
            trackItem(
                TradieEventCategory.FRICTIONLESS_LOGIN,
                EventActionImpl.LOG_INTO_APP,
                "Submit Code",
                PlatformFeatureContext().addValue(
                    1,
                    EventPlatformContext.LOGIN.toString()
                )
            )
        }

        private fun trackFirstBoxPress(){
            trackPressItem(
                TradieEventCategory.FRICTIONLESS_LOGIN,
                TradieEventAction.FRICTIONLESS_VERIFY_CODE,
                "First Digit Code",
                PlatformFeatureContext().addValue(
                    1,
                    EventPlatformContext.LOGIN.toString()
                )
            )
        }

    }


    /**
     * The resend, password and send events share the LOGIN platform context under key 1.
     */
    private fun trackResendPINPress(){
        trackPressLink(TradieEventCategory.FRICTIONLESS_LOGIN,
            TradieEventAction.FRICTIONLESS_VERIFY_CODE ,
            "Resend Code"
            ,
            PlatformFeatureContext()
                .addValue(1,
                    EventPlatformContext.LOGIN.toString()))
    }

    private fun trackLoginWithPasswordPress(){
        trackPressLink(TradieEventCategory.FRICTIONLESS_LOGIN,
            TradieEventAction.FRICTIONLESS_CHANGE_LOGIN_METHOD,
            "Log in With Password",
            PlatformFeatureContext()
                .addValue(1,
                    EventPlatformContext.LOGIN.toString()))
    }

    /**
     * Unlike the other events, the back press is logged with the FRICTIONLESS_LOGIN_VERIFY_CODE
     * platform context.
     */
    private fun trackBackButtonPress(){
        trackPressButton(TradieEventCategory.FRICTIONLESS_LOGIN,
            EventActionImpl.LOG_INTO_APP,
            "Back",
            PlatformFeatureContext()
                .addValue(1,
                    EventPlatformContext.FRICTIONLESS_LOGIN_VERIFY_CODE.toString()))
    }

    override fun getScreenViewName(): String {
       return EventScreenNames.FRICTIONLESS_LOGIN_WITH_PIN.toString()
    }

    // Click handlers are wrapped in Dynatrace click callbacks
    private fun instrumentedBackBtnClick(listener: VerifyPINFragment, view: View){
        Callback.onClick_ENTER(view)
        try {
            listener.mLoginlistener?.onVerifyPINBackBtnClicked()
            listener.trackBackButtonPress()
        } finally {
            Callback.onClick_EXIT()
        }
    }

    private fun instrumentedLoginWithPasswordClick(listener: VerifyPINFragment, view: View){
        Callback.onClick_ENTER(view)
        try {
            // The host receives the stored email, or an empty string when it is null, so it can
            // switch to password login.
            listener.mLoginlistener?.onLoginWithPasswordClicked(listener.mEmail?:"")
            listener.trackLoginWithPasswordPress()
        } finally {
            Callback.onClick_EXIT()
        }
    }

    private fun instrumentedResendPINClick(listener: VerifyPINFragment, view: View){
        Callback.onClick_ENTER(view)
        try {
            // The resend request goes through the presenter with mEmail, or an empty string when
            // it is null, and the keyboard is hidden before the press is tracked.
            listener.myPresenter.onResendPIN(listener.mEmail?:"")
            listener.hideSoftKeyboard()
            listener.trackResendPINPress()
        } finally {
            Callback.onClick_EXIT()
        }
    }
}
