package com.mitetro.tradie.android.ui.userauthentication

import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.appLoading.AppLoaderService
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.widgets.FontableTextView
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.accounts.Authenticator
import com.mitetro.tradie.android.rn.packages.AuthApiModule
import com.mitetro.tradie.android.rn.ui.authentication.LoginReactNativeActivity
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.MainActivity
import com.mitetro.tradie.android.ui.userauthentication.loginmain.FrictionlessLoginMainFragment
import com.mitetro.tradie.android.ui.userauthentication.loginpassword.LoginWithPasswordFragment
import com.mitetro.tradie.android.ui.userauthentication.verifypin.VerifyPINFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.StandInBackend

/**
 * Logging in against the stand-in server, whose seed holds Sam (sam@example.com,
 * password Plumb3r!, SMS code 4321, a mobile on file).
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var backend: StandInBackend

    /**
     * The server reset comes first, so the freshly made user manager and the test see only the
     * seed data.
     */
    @Before
    fun startServer() {
        backend = StandInBackend.start()
        backend.reset()
        freshInstall()
    }

    @Test
    fun reactNativeLoginCreatesTheAccountStoresTheUserAndStartsTheLoaders() {
        // AccountManager's "add account" for the app's type opens the login flow.
        val addAccount = Authenticator(app).addAccount(null, app.getString(R.string.account_type), null, null, null)
        // The bundle's KEY_INTENT entry names the activity that runs the login.
        val loginFlow = addAccount.getParcelable<android.content.Intent>(AccountManager.KEY_INTENT)!!
        assertEquals(LoginReactNativeActivity::class.java.name, loginFlow.component!!.className)

        // The JS login's reply (the JS asks the server), handed to the native side.
        val call = AuthUserWithEmailPasswordCall().setEmail("sam@example.com").setPassword("Plumb3r!")
        call.setAuthenticatedCall(false)
        // execute returns the parsed reply directly, in place of the request the JS makes; it is
        // turned back into JSON below because successfulLogin takes a string.
        val reply = ApiService(call, VoidResponse()).execute<ModelBase<AuthenticatedUser>>()
        val module = AuthApiModule(ReactApplicationContext(app))
        module.successfulLogin(Gson().toJson(reply))

        val mgr = UserAccountMgr.getInstance()
        assertTrue(mgr.isUserLoggedIn)
        // The token the user manager keeps and the account's password are both the reply's
        // kiwiFruit value.
        assertEquals(reply.data.kiwiFruit, mgr.kiwiFruitToken)
        val accounts = AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type))
        assertEquals(1, accounts.size)
        assertEquals(reply.data.kiwiFruit, AccountManager.get(app).getPassword(accounts[0]))

        // The login also starts the loader service, asked for loader 1; the -1 default makes a
        // missing extra fail the check.
        val loaders = shadowOf(app).nextStartedService
        assertEquals(AppLoaderService::class.java.name, loaders.component!!.className)
        assertEquals(1, loaders.getIntExtra(AppLoaderService.INTENT_EXTRA_LOADER_ID, -1))

        var current: WritableMap? = null
        // The resolve callback keeps its first argument, and the assertion below needs it to have
        // run before getCurrentUser returns.
        module.getCurrentUser(PromiseImpl({ args -> current = args[0] as WritableMap }, null))
        assertEquals("sam@example.com", current!!.getString("email"))
    }

    @Test
    fun smsPinLogsInCreatesTheAccountAndOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(TradieFrictionlessLoginActivity::class.java).setup().get()
        requestPin(activity, "sam@example.com")
        waitUntil("the PIN screen") { screen(activity) is VerifyPINFragment }

        // No button is pressed: filling the four boxes one digit each is all the test does before
        // waiting for the activity to finish.
        val pinScreen = screen(activity)!!.requireView()
        "4321".forEachIndexed { i, digit ->
            pinScreen.findViewById<EditText>(PIN_BOXES[i]).setText(digit.toString())
        }
        waitUntil("the login") { activity.isFinishing }

        assertTrue(UserAccountMgr.getInstance().isUserLoggedIn)
        assertEquals("Sam", UserAccountMgr.getInstance().user.firstName)
        assertEquals(1, AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type)).size)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // A finished login returns RESULT_OK and opens the main screen.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongPasswordShowsTheServersErrorAndStaysThenTheRightOneLogsIn() {
        val activity = Robolectric.buildActivity(TradieFrictionlessLoginActivity::class.java).setup().get()
        requestPin(activity, "sam@example.com")
        waitUntil("the PIN screen") { screen(activity) is VerifyPINFragment }
        // The password screen is reached through the link on the PIN screen, after a PIN was
        // requested.
        screen(activity)!!.requireView().findViewById<FontableTextView>(R.id.login_with_password_link).performClick()
        waitUntil("the password screen") { screen(activity) is LoginWithPasswordFragment }

        val passwordScreen = screen(activity)!!
        // The same fragment is kept for the second attempt, which holds only because a refused
        // password leaves that screen in place.
        logInWith(passwordScreen, "not-the-password")
        waitUntil("the error") { dialog(passwordScreen, "DIALOG_TAG_LOGIN_WITH_PASSWORD_ERROR") != null }
        // The dialog's DESC argument carries the server's own message.
        assertEquals("The email or password you entered is incorrect.",
            dialog(passwordScreen, "DIALOG_TAG_LOGIN_WITH_PASSWORD_ERROR")!!.requireArguments().getString("DESC"))
        assertFalse(UserAccountMgr.getInstance().isUserLoggedIn)
        assertFalse(activity.isFinishing)

        logInWith(passwordScreen, "Plumb3r!")
        waitUntil("the login") { activity.isFinishing }
        assertTrue(UserAccountMgr.getInstance().isUserLoggedIn)
    }

    @Test
    fun emptyEmailIsCaughtByTheScreenAndNothingIsSent() {
        val activity = Robolectric.buildActivity(TradieFrictionlessLoginActivity::class.java).setup().get()
        val before = backend.requestCount()
        requestPin(activity, "")
        // A single idle is enough because nothing here waits on the server; the unchanged request
        // count and the absence of a started activity show the email never left the screen.
        shadowOf(Looper.getMainLooper()).idle()

        val main = screen(activity)!!
        assertTrue(main is FrictionlessLoginMainFragment)
        assertEquals(app.getString(R.string.please_enter_a_valid_email),
            dialog(main, "DIALOG_TAG_INVALID_EMAIL")!!.requireArguments().getString("DESC"))
        assertEquals(before, backend.requestCount())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * The login activity shows each step in the login_main container, so this gives whichever step
     * is current.
     */
    private fun screen(activity: TradieFrictionlessLoginActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.login_main)

    private fun requestPin(activity: TradieFrictionlessLoginActivity, email: String) {
        val view = screen(activity)!!.requireView()
        view.findViewById<EditText>(R.id.login_main_email).setText(email)
        view.findViewById<Button>(R.id.login_main_continue_btn).performClick()
    }

    private fun logInWith(passwordScreen: Fragment, password: String) {
        passwordScreen.requireView().findViewById<EditText>(R.id.login_password_password).setText(password)
        passwordScreen.requireView().findViewById<Button>(R.id.login_password_login_btn).performClick()
    }

    /**
     * Idling first lets a pending dialog transaction commit, and the null it gives before that
     * lets waitUntil poll on it.
     */
    private fun dialog(fragment: Fragment, tag: String): HipagesDialog? {
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.childFragmentManager.findFragmentByTag(tag) as HipagesDialog?
    }

    companion object {
        /**
         * Box i takes digit i of the code, so a code longer than four digits would run past this
         * array.
         */
        private val PIN_BOXES = intArrayOf(R.id.verify_pin_box1, R.id.verify_pin_box2, R.id.verify_pin_box3, R.id.verify_pin_box4)
    }
}
