/*
 * Runs the frictionless login flow by hosting fragments in the login_main container and reacting
 * to their listener callbacks. On a fresh launch it shows the main login screen. A PIN request
 * result selects the PIN screen, the password screen or the list-your-business web page. Back
 * callbacks pop the fragment back stack. A successful login registers the account, queues app
 * loaders, returns the account result to the caller, then starts MainActivity and finishes.
 */
package com.mitetro.tradie.android.ui.userauthentication

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mitetro.common.android.accounts.AccountAuthenticatorActivity
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.VerifyPinData
import com.mitetro.common.android.services.appLoading.AppLoaderMgr
import com.mitetro.common.android.services.appLoading.AppLoaderService
import com.mitetro.common.android.services.appLoading.LoaderController
import com.mitetro.common.android.track.EventActionImpl
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.WebviewActivity
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.MainActivity
import com.mitetro.tradie.android.ui.userauthentication.loginmain.FrictionlessLoginMainFragment
import com.mitetro.tradie.android.ui.userauthentication.loginmain.IFrictionlessLoginMainListener
import com.mitetro.tradie.android.ui.userauthentication.loginpassword.ILoginWithPasswordListener
import com.mitetro.tradie.android.ui.userauthentication.loginpassword.LoginWithPasswordFragment
import com.mitetro.tradie.android.ui.userauthentication.verifypin.IVerifyPINListener
import com.mitetro.tradie.android.ui.userauthentication.verifypin.VerifyPINFragment
import com.mitetro.tradie.android.utils.LoaderUtils

class TradieFrictionlessLoginActivity : AccountAuthenticatorActivity(),
    IFrictionlessLoginMainListener, IVerifyPINListener, ILoginWithPasswordListener {
    /**
     * Progress bar view attached to the window decor in onCreate.
     */
    private var myLoaderView: View? = null
    /**
     * Created on first use, so a single main fragment instance serves the activity's lifetime.
     */
    private val myLoginMainFragment: FrictionlessLoginMainFragment by lazy {
        FrictionlessLoginMainFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreenView()
        myLoaderView = addProgressBarToDecorView()
        setContentView(R.layout.activity_tradie_frictionless_login)

        // On recreation the fragment manager restores its own fragments, so the main screen is
        // only placed on a fresh launch.
        if (savedInstanceState == null) {
            showLoginMainScreen()
        }
    }

    /**
     * smsSent picks the PIN screen; otherwise a null userId sends the user to list a business, and
     * a known userId goes to password login. For example, smsSent=false with userId="42" opens the
     * password screen for the same email.
     */
    override fun onRequestPINSuccessful(data: VerifyPinData, email: String) {
        if (data.smsSent) {
            showVerifyPINScreen(data, email)
        } else {
            if (data.userId == null) {
                onShowListBusinessScreen()
            } else {
                showLoginWithPasswordScreen(email)
            }
        }
    }

    override fun onShowListBusinessScreen() {
        // Passes resource ids rather than resolved strings under the TITLE_RES and URL_RES keys.
        val i = Intent(this, WebviewActivity::class.java)
        i.putExtra("TITLE_RES", R.string.title_activity_list_your_business)
        i.putExtra("URL_RES", R.string.webview_list_your_business)
        startActivity(i)

        trackListBusiness()
    }

    override fun onLoginSuccessful(user: AuthenticatedUser) {
        setupAccount(user)
    }

    override fun onVerifyPINBackBtnClicked() {
        supportFragmentManager.popBackStack()
    }

    override fun onLoginWithPasswordClicked(email: String) {
        showLoginWithPasswordScreen(email)
    }

    override fun onLoginWithPasswordBackBtnClicked() {
        supportFragmentManager.popBackStack()
    }

    private fun showLoginMainScreen() {
        FragmentUtils.replace(supportFragmentManager, R.id.login_main, myLoginMainFragment)
    }

    /**
     * userId is passed as is and can be null here, because the smsSent branch does not check it.
     */
    private fun showVerifyPINScreen(data: VerifyPinData, email: String) {
        val args = Bundle()
        args.putString("ARGS_EMAIL", email)
        args.putString("ARGS_MOBILE_DIGITS", data.mobileLastThreeDigits)
        args.putString("ARGS_USER_ID", data.userId)
        val fragment = VerifyPINFragment()
        fragment.arguments = args
        // Uses the same login_main container as the main screen, so the PIN screen takes its
        // place.
        FragmentUtils.replace(supportFragmentManager, R.id.login_main, fragment, true, true)
    }

    private fun showLoginWithPasswordScreen(email: String) {
        val args = Bundle()
        args.putString("ARGS_EMAIL", email)
        val fragment = LoginWithPasswordFragment()
        fragment.arguments = args
        FragmentUtils.replace(supportFragmentManager, R.id.login_main, fragment, true, true)
    }

    /**
     * Creates the account first, because its returned intent's extras become the authenticator
     * result set near the end.
     */
    private fun setupAccount(user: AuthenticatedUser) {
        val mgr = UserAccountMgr.getInstance()
        val i = mgr.createAccount(this)
        mgr.setAuthenticatedUser(user)

        // setup loaders
        val loaderController = LoaderController(1)
        LoaderUtils.addAuthenticatedInfoLoaders(loaderController)
        AppLoaderMgr.getInstance().putLoader(loaderController)

        val serviceIntent = Intent(this, AppLoaderService::class.java)
        serviceIntent.putExtra(AppLoaderService.INTENT_EXTRA_LOADER_ID, 1)
        startService(serviceIntent)

        // Both results are set before finish so the calling component receives the account extras
        // and RESULT_OK.
        setAccountAuthenticatorResult(i.extras)
        setResult(Activity.RESULT_OK, i)

        // launch into authenticated screen
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun trackListBusiness() {
        // Tags the tracked link press with the sign-up platform context stored under key 1.
        val featureContext = PlatformFeatureContext()
                .addValue(1, EventPlatformContext.SIGN_UP.toString())

        trackPressLink(
                TradieEventCategory.FRICTIONLESS_LOGIN,
                EventActionImpl.SIGN_UP,
                "List your Business",
                featureContext
        )
    }
}
