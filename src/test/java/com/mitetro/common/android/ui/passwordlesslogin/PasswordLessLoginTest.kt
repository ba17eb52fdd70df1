/*
 * Drives the passwordless screens in a Robolectric activity against a backend started for each
 * test. It clicks through the email, PIN and password screens to the check-your-email screen, then
 * finishes the sign-in from outside the UI. After the clicks it checks UserAccountMgr's
 * verification state. It then confirms the link taken from Inbox through the legacy ApiService,
 * delivers a push with c=5 to TradieGcmService, and waits for the account to be logged in. Screens
 * are told apart by the fragment held in passwordless_main, and each change is awaited because the
 * requests answer asynchronously.
 */
package com.mitetro.common.android.ui.passwordlesslogin

import android.app.Application
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.RemoteMessage
import com.mitetro.common.android.R
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.ConfirmVerification
import com.mitetro.common.android.services.ApiService as LegacyApiService
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.services.TradieGcmService
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithUserIdPINCall
import com.mitetro.tradie.android.services.networking.userauthentication.GetVerifyPinCall
import com.mitetro.tradie.android.ui.userauthentication.freshInstall
import com.mitetro.tradie.android.ui.userauthentication.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.backend.Inbox
import standin.backend.StandInBackend

/**
 * The passwordless login: email, then the PIN screen, then "log in with your password",
 * then "send my log in email"; opening the emailed link and the sign-on push (type 5) log the
 * user in.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordLessLoginTest {

    /** An app's host of the passwordless screens: it supplies the calls that log a user in. */
    class HostActivity : PasswordLessLoginActivity() {
        /**
         * A new manager is returned on every call. Each factory wraps its call in ApiService with
         * a VoidResponse.
         */
        override fun getPasswordLessRequestManager(): PasswordLessRequestMgr = object : PasswordLessRequestMgr() {
            override fun createSendSMSService(email: String) =
                ApiService(GetVerifyPinCall().setEmail(email), VoidResponse())

            // The two login calls use setAuthenticatedCall(false). The PIN request is left as
            // GetVerifyPinCall sets it.
            override fun createLoginWithPinCodeService(userId: String, pinCode: String) =
                ApiService(AuthUserWithUserIdPINCall().setUserId(userId).setPIN(pinCode).also { it.setAuthenticatedCall(false) }, VoidResponse())

            override fun createLoginWithEmailAndPasswordService(email: String, password: String) =
                ApiService(AuthUserWithEmailPasswordCall().setEmail(email).setPassword(password).also { it.setAuthenticatedCall(false) }, VoidResponse())
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // The backend is reset and freshInstall runs before any activity is built, so nothing from
        // an earlier test is carried over.
        StandInBackend.start().reset()
        freshInstall()
    }

    @Test
    fun emailedLinkAndSignOnPushLogTheUserIn() {
        // The app's account exists, empty, as it does after a sign-out.
        UserAccountMgr.getInstance().createAccount(app)
        // setup() moves the activity through create, start and resume and makes it visible, so the
        // first screen's view exists for the lookups below.
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        val first = screen(activity).requireView()
        first.findViewById<EditText>(R.id.passwordless_login_email_ed).setText("sam@example.com")
        first.findViewById<Button>(R.id.passwordless_login_continue_btn).performClick()
        // The screen changes only after the PIN request answers, so the test waits for the
        // fragment instead of checking right after the click.
        waitUntil("the PIN screen") { screen(activity) is PasswordLessVerifyPinViewFragment }

        screen(activity).requireView().findViewById<TextView>(R.id.pwdless_login_with_password_link).performClick()
        waitUntil("the password screen") { screen(activity) is PasswordLessLoginWithPassViewFragment }
        screen(activity).requireView().findViewById<TextView>(R.id.passwordless_loginwithpass_sendlink).performClick()
        waitUntil("the check-your-email screen") { screen(activity) is PasswordLessEmailVerificationFragment }

        // Once the check-your-email screen is shown, the account should be awaiting verification
        // for the typed email and still be logged out.
        val mgr = UserAccountMgr.getInstance()
        assertEquals(UserAccountMgr.VerifyEmailState.AWAITING_VERIFICATION, mgr.verifyEmailState)
        assertEquals("sam@example.com", mgr.verifyEmail)
        assertFalse(mgr.isUserLoggedIn)

        // The user opens the link from the email, then the server's sign-on push arrives.
        val confirmed = LegacyApiService.sendConfirmVerification(Inbox.verificationLink("sam@example.com"))
            .execute<ConfirmVerification>()
        // The link is confirmed outside the activity, as a browser opening it would, and it must
        // come back valid before the push is sent.
        assertTrue(confirmed.data.isStatusValid)
        // The push data holds only c=5. The service is created and called directly, so no FCM
        // delivery is involved.
        Robolectric.setupService(TradieGcmService::class.java)
            .onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("c", "5").build())

        // The check's answer is applied on the network thread; the verification is closed last.
        waitUntil("the login") { mgr.verifyEmailState == UserAccountMgr.VerifyEmailState.VERIFIED }
        // These checks come only after the wait, because the user data is expected to be stored by
        // the time the state reads VERIFIED.
        assertTrue(mgr.isUserLoggedIn)
        assertEquals("Sam", mgr.user.firstName)
    }

    /**
     * Returns whichever fragment currently fills passwordless_main. The !! makes a missing
     * fragment fail the test at once.
     */
    private fun screen(activity: HostActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.passwordless_main)!!
}
