/*
 * Opens three links through TradieDeepLinkActivity on an AppHost, with StandInBackend reset and a
 * fresh install before each test. follow builds an ACTION_VIEW intent aimed at the deep-link
 * activity and opens it through the host. loginReply runs the app's own email login call and
 * serializes the reply. Tests hand that reply to successfulLogin, either directly or through the
 * React context's native module call. The host's runUntil then pumps the main looper and opens
 * each activity the app starts, so the tests can check the screens opened, the events emitted to
 * React and the intents' extras.
 */
package com.mitetro.tradie.android.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.appLoading.AppLoaderService
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.host.AppHost
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.rn.packages.AuthApiModule
import com.mitetro.tradie.android.rn.ui.authentication.LoginReactNativeActivity
import com.mitetro.tradie.android.rn.ui.main.MainActivity
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.SplashActivity
import com.mitetro.tradie.android.ui.billing.invoicelist.InvoicesActivity
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity
import com.mitetro.tradie.android.ui.userauthentication.freshInstall
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.interaction.Query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.StandInBackend

/** A link opened through TradieDeepLinkActivity ends in the screen it names, behind the app's first screen. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    /**
     * Created once per test instance; it tracks every activity opened in that test.
     */
    private val host = AppHost()

    @Before
    fun start() {
        StandInBackend.start().reset()
        freshInstall()
        // Registers AppLoaderService so that an activity binding to it reaches a real service
        // object.
        host.bindable(AppLoaderService::class.java)
    }

    /**
     * The intent names its component explicitly, because AppHost.open loads the activity class
     * from intent.component.
     */
    private fun follow(link: String): Activity =
        host.open(Intent(Intent.ACTION_VIEW, Uri.parse(link), host.app, TradieDeepLinkActivity::class.java))

    /** The login reply the JS login flow hands to AuthApiModule.successfulLogin. */
    private fun loginReply(): String {
        val call = AuthUserWithEmailPasswordCall().setEmail("sam@example.com").setPassword("Plumb3r!")
        call.setAuthenticatedCall(false)
        // `execute` runs the call now. The whole ModelBase reply is turned into the JSON string
        // that successfulLogin takes.
        return Gson().toJson(ApiService(call, VoidResponse()).execute<ModelBase<AuthenticatedUser>>())
    }

    /**
     * Reads the context currently held by the app's React instance manager. The cast fails if none
     * has been created yet.
     */
    private fun reactContext() = (host.app as ReactApplication).reactNativeHost.reactInstanceManager.currentReactContext
            as ReactApplicationContext

    @Test
    fun loggedOutUserGetsTheBillingLinksInvoicesAfterLoginAndTheLoad() {
        // No login has happened, so this link is followed while logged out.
        follow("jobsboardapp://account/billing")
        // Splash loads the app, the main screen opens the invoices, which ask for a login.
        assertTrue(host.runUntil { host.current is LoginReactNativeActivity })
        // Exactly these five classes, in this order, including the deep-link activity itself.
        assertEquals(listOf(TradieDeepLinkActivity::class.java, SplashActivity::class.java, MainActivity::class.java,
            InvoicesActivity::class.java, LoginReactNativeActivity::class.java), host.opened.map { it.javaClass })

        // The JS login flow's part: hand over the reply, then close the login page.
        reactContext().callNativeModule("AuthApiModule", "successfulLogin", loginReply())
        // Closing the login page leaves the invoices screen under it as the current activity.
        reactContext().callNativeModule("RNNativeModule", "dismissRNPage")
        // Waits until both assignment ids are stored. containsAll lets other rows exist too.
        assertTrue(host.runUntil {
            Datastore.getDataStore("HIPTRADIE").executeQuery(Query("JOB_ASSIGNMENTS"), TradieJobAssignment::class.java)
                .map { it.assignmentId }.containsAll(listOf("8001", "8003"))
        })
        // `current` skips finishing activities, so the login screen must have finished.
        assertTrue(host.current is InvoicesActivity)
    }

    @Test
    fun openMessageLinkSwitchesTheRunningMainScreenToMessagesAndOpensTheThread() {
        // Logs in directly on a new module instance, before any screen is open.
        AuthApiModule(ReactApplicationContext(host.app)).successfulLogin(loginReply())
        host.launch()
        assertTrue(host.runUntil { host.opened.any { it is MainActivity } })
        // Kept so that the link's intent can be delivered to this running instance.
        val main = host.opened.first { it is MainActivity }

        follow("jobsboardapp://open-message/channelUrl=2001")
        // The main screen is singleTask: the running one gets the link's intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, shadowOf(host.app).nextStartedActivity)
        // One turn runs the main screen's reaction and opens the activity it starts.
        host.step()

        // emittedEvents holds name and payload pairs. The last switchToTab event is the one caused
        // by the link.
        val tab = reactContext().emittedEvents.last { it.first == "switchToTab" }.second as ReadableMap
        assertEquals("Messages", tab.getString("tabName"))
        // The channel from the link's path arrives as the CHANNEL_URL extra.
        assertEquals("2001", (host.current as TradieMessagesActivity).intent.getStringExtra("CHANNEL_URL"))
    }

    @Test
    fun referAMateLinkWaitsForTheShareChooserThenCloses() {
        // The share link is carried after `&link=` in the URL.
        val activity = follow("https://jobsboard.example/refer&link=https://jobsboard.example/r/sam")
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        // The chooser wraps the share intent, whose text is the embedded link.
        assertEquals("https://jobsboard.example/r/sam",
            chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // The activity stays open while the chooser is showing.
        assertFalse(activity.isFinishing)

        // A cancelled chooser result is enough to close the activity.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
    }
}
