/*
 * Takes an email, trims it and asks FrictionlessLoginMainPresenter to request a PIN. The presenter
 * replies through showBusinessRegistrationPage or onRequestPINSuccessful, and both are passed on
 * to the attached activity. The email is stored in myEmail at click time, so the success callback
 * hands that same address on with the PIN data. The listener is taken in onAttach and dropped in
 * onDetach, so replies that arrive after detach are discarded.
 */
package com.mitetro.tradie.android.ui.userauthentication.loginmain

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerUserAuthenticationComponent
import com.mitetro.tradie.android.ui.userauthentication.UserAuthenticationFragment

/**
 * The first login screen: the user gives an email and asks for a PIN by SMS, or goes to list a
 * business. The host activity takes it from there (IFrictionlessLoginMainListener).
 */
class FrictionlessLoginMainFragment : UserAuthenticationFragment<FrictionlessLoginMainPresenter>(), IFrictionlessLoginMainContract {

    private var myListener: IFrictionlessLoginMainListener? = null
    private var myEmail: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that lacks the interface crashes on attach, instead of losing the PIN result
        // later.
        if (context !is IFrictionlessLoginMainListener) {
            throw RuntimeException("$context must implement IFrictionlessLoginMainListener")
        }
        myListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModel keeps one LoginMainViewModel per fragment across configuration changes. The
        // Dagger component is built only when the lambda runs, which is when no view model is
        // stored yet.
        val viewModel = viewModel { LoginMainViewModel(DaggerUserAuthenticationComponent.builder().build().authRequestPIN) }
        myPresenter = FrictionlessLoginMainPresenter(this, viewModel)
        // load runs on every onCreate, including after a rotation, and then works on the retained
        // view model.
        myPresenter.load()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflateWithProgressBar(R.layout.fragment_frictionless_login_main, container)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        root.findViewById<Button>(R.id.login_main_continue_btn).setOnClickListener {
            // Only leading and trailing whitespace is removed. An empty result is still sent to
            // the presenter.
            myEmail = root.findViewById<EditText>(R.id.login_main_email).text.toString().trim()
            hideSoftKeyboard()
            myPresenter.onRequestPIN(myEmail)
        }
        root.findViewById<TextView>(R.id.login_main_list_business_link).setOnClickListener {
            myPresenter.onListBusinessClicked()
        }
    }

    override fun onDetach() {
        super.onDetach()
        myListener = null
    }

    override fun showBusinessRegistrationPage(url: String) {
        // url is not used here; the activity decides which screen to open.
        myListener?.onShowListBusinessScreen()
    }

    override fun onRequestPINSuccessful(data: VerifyPinData) {
        myListener?.onRequestPINSuccessful(data, myEmail)
    }
}
