/*
 * Shows the screen that asks the user to check their email, with the address taken from the
 * fragment arguments, and routes taps on its two links and its back button. onAttach keeps the
 * host as the Callback. onCreate reads the email and builds the presenter over a ViewModel.
 * onCreateView finds the views and fills in the address, and onViewCreated underlines the help
 * link and sets this fragment as the click listener. Help and back taps go to the host, and the
 * open-email tap starts a chooser for message/rfc822 handlers.
 */
package com.mitetro.common.android.ui.passwordlesslogin

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import butterknife.ButterKnife

import com.mitetro.common.android.R
import com.mitetro.common.android.ui.HipFragment

class PasswordLessEmailVerificationFragment : HipFragment<PasswordLessEmailVerificationPresenter>(),
        PasswordLessEmailVerificationPresenter.Contract, View.OnClickListener {

    /**
     * Set in onCreate, which runs before onCreateView reads it; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var email: String

    /**
     * The view references stay null until onCreateView runs, so the `!!` uses in onViewCreated
     * depend on that order.
     */
    private var myEmailVerificationBackBtn: ImageView? = null
    private var myEmailVerificationEmail: TextView? = null
    private var myEmailVerificationNeedHelpLink: TextView? = null
    private var myEmailVerificationOpenEmailLink: TextView? = null

    /**
     * Holds the host activity only between onAttach and onDetach; onClick dereferences it with
     * `!!`.
     */
    private var myListener: Callback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Callback fails at attach time with a RuntimeException
        // that names the context.
        if (context !is PasswordLessEmailVerificationFragment.Callback) {
            throw RuntimeException(
                context.toString() + " must implement PasswordLessEmailVerificationFragment.Callback"
            )
        } else {
            myListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments Bundle must exist and must hold a String under PARAM_ARGS_EMAIL; a missing
        // Bundle or key throws here.
        email = arguments!!.get(PasswordLessLoginActivity.PARAM_ARGS_EMAIL) as String
        // The ViewModel is scoped to this fragment, so the same instance is returned when the
        // fragment is recreated for a configuration change.
        val model = ViewModelProviders.of(this).get(PasswordLessEmailVerificationViewModel::class.java!!)
        // The presenter gets this fragment as its Contract, and initialise is called only once it
        // has been built.
        myPresenter = PasswordLessEmailVerificationPresenter(this, model)
        myPresenter.initialise()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_passwordlessemailverification, container, false)
        ButterKnife.bind(this, view)

        myEmailVerificationNeedHelpLink = view!!.findViewById(R.id.passwordless_emailverification_needhelp)
        myEmailVerificationOpenEmailLink = view.findViewById(R.id.passwordless_emailverification_openemail)
        myEmailVerificationBackBtn = view.findViewById(R.id.passwordless_emailverification_back_btn)
        myEmailVerificationEmail = view.findViewById(R.id.passwordless_emailverification_email)

        // An empty email leaves whatever text the layout defines.
        if(!TextUtils.isEmpty(email)) myEmailVerificationEmail!!.text = email

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The span covers the whole current text, so a 9-character label gets an underline over
        // 0..9.
        val content = myEmailVerificationNeedHelpLink!!.text
        val spannableString = SpannableString(content)
        spannableString.setSpan(UnderlineSpan(), 0, content.length, 0)
        myEmailVerificationNeedHelpLink!!.text = spannableString

        // All three views share onClick, which tells them apart by view id.
        myEmailVerificationOpenEmailLink!!.setOnClickListener(this)
        myEmailVerificationNeedHelpLink!!.setOnClickListener(this)
        myEmailVerificationBackBtn!!.setOnClickListener(this)
    }



    override fun onDetach() {
        super.onDetach()
        myListener = null
    }

    override fun onClick(view: View) {
        val id = view.id

        if (id == R.id.passwordless_emailverification_needhelp) {
            myListener!!.emailVerificationNeedHelpPressed()
        } else if (id == R.id.passwordless_emailverification_back_btn) {
            myListener!!.emailVerificationBackBtnPressed()
        } else if (id == R.id.passwordless_emailverification_openemail) {
            openEmailApp()
        }
    }

    /**
     * If no installed app resolves the chooser, the ActivityNotFoundException is caught and the
     * tap does nothing.
     */
    fun openEmailApp(){
        val intent = Intent(Intent.ACTION_VIEW)
        intent.type = "message/rfc822"
        try {
            startActivity(Intent.createChooser(intent, "Send your picture using:"))
        } catch (e: ActivityNotFoundException) {
            // no app available to handle the intent
        }

    }

    /**
     * The hosting activity implements this to handle the help and back taps.
     */
    interface Callback {
        fun emailVerificationNeedHelpPressed()
        fun emailVerificationBackBtnPressed()
    }

}
