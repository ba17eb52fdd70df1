/*
 * Reads the email from the fragment arguments and builds LoginWithPasswordPresenter over a
 * retained LoginWithPasswordViewModel. On login it sends the typed password together with that
 * email. Both a successful login and the back button are reported to the attached activity through
 * ILoginWithPasswordListener. onAttach throws when the activity lacks that interface, and onDetach
 * clears the reference.
 */
package com.mitetro.tradie.android.ui.userauthentication.loginpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerUserAuthenticationComponent
import com.mitetro.tradie.android.ui.userauthentication.UserAuthenticationFragment

/**
 * Logs in with the email of the first screen (argument ARGS_EMAIL) and a password. An empty
 * password sends nothing.
 */
class LoginWithPasswordFragment : UserAuthenticationFragment<LoginWithPasswordPresenter>(), ILoginWithPasswordContract {

    companion object {
        const val ARGS_EMAIL = "ARGS_EMAIL"
    }

    private var myEmail: String = ""
    private var myListener: ILoginWithPasswordListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is ILoginWithPasswordListener) {
            throw RuntimeException("$context must implement ILoginWithPasswordListener")
        }
        myListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or no ARGS_EMAIL entry, the email is empty and the login is
        // still sent with it.
        myEmail = arguments?.getString(ARGS_EMAIL) ?: ""
        val viewModel = viewModel { LoginWithPasswordViewModel(DaggerUserAuthenticationComponent.builder().build().authWithEmailAndPassword) }
        myPresenter = LoginWithPasswordPresenter(this, viewModel)
        myPresenter.load()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflateWithProgressBar(R.layout.fragment_login_with_password, container)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // The back button only notifies the activity; the fragment does not pop itself.
        root.findViewById<ImageView>(R.id.login_password_back_btn).setOnClickListener {
            myListener?.onLoginWithPasswordBackBtnClicked()
        }
        root.findViewById<Button>(R.id.login_password_login_btn).setOnClickListener {
            // The password is not trimmed, so a password made only of spaces counts as non-empty
            // and is sent. A truly empty field is ignored, and no message is shown.
            val password = root.findViewById<EditText>(R.id.login_password_password).text.toString()
            if (password.isNotEmpty()) {
                hideSoftKeyboard()
                myPresenter.login(myEmail, password)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        myListener = null
    }

    /**
     * If this arrives after onDetach, myListener is null and the user is dropped.
     */
    override fun onLoginSuccessful(authenticatedUser: AuthenticatedUser) {
        myListener?.onLoginSuccessful(authenticatedUser)
    }
}
