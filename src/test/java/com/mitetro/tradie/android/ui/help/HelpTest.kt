/*
 * Drives the Help screen under Robolectric against the StandInBackend server: logIn builds a
 * logged-in account before each test, and stopServer shuts the server down after it. The first
 * test connects the message-centre syncer before HelpActivity opens, then waits until the help
 * list holds five rows. It lays the list out so the rows exist, reads their titles, then clicks
 * rows one at a time and checks the activity intent each click started. The second test fetches
 * the user's pumpkin token before FeedbackActivity opens, then checks the URL its WebView loaded
 * and the JavaScript interface it registered.
 */
package com.mitetro.tradie.android.ui.help

import com.mitetro.tradie.android.host.waitFor
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.ui.AuthenticatedWebViewActivity
import com.mitetro.common.android.ui.newsfeed.NewsFeedActivity
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.FeedbackActivity
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.StandInBackend

/** The Help screen's entries (HelpFragment on HelpTabPresenter) and the screens they open. */
@RunWith(RobolectricTestRunner::class)
class HelpTest {

    @Before
    fun logIn() {
        // The server is started and reset before any call, so the login below reaches it and each
        // test begins from the same server state.
        StandInBackend.start().reset()
        val call = AuthUserWithEmailPasswordCall().setEmail("sam@example.com").setPassword("Plumb3r!")
        // The login goes out as not authenticated, because no account exists yet whose credentials
        // could authenticate it.
        call.setAuthenticatedCall(false)
        // execute returns the response directly, so its data can be handed to the account straight
        // away below.
        val user = ApiService(call, VoidResponse()).execute<ModelBase<AuthenticatedUser>>().data
        // The push token FCM would have given the device (the account keeps it).
        UserAccountMgr.getInstance().setGcmToken("device-token-1")
        // The account is created only after the token is set, and the user is set only once the
        // account exists to hold it.
        UserAccountMgr.getInstance().createAccount(RuntimeEnvironment.getApplication())
        UserAccountMgr.getInstance().setAuthenticatedUser(user)
    }

    /** Each Robolectric sandbox has its own server class: the next one must find the port free. */
    @After
    fun stopServer() {
        StandInBackend.stop()
    }

    @Test
    fun helpListsItsPagesAndSupportOnceTheSupportChannelIsFoundAndOpensEach() {
        // The syncer is initialised with the account manager and connected before the screen
        // opens, because the fifth row, support, depends on the support channel being found.
        val app = RuntimeEnvironment.getApplication() as HipApplication
        val syncer = app.appServicesComponent.messageCentreSyncer
        syncer.init(app, UserAccountMgr.getInstance())
        syncer.connect()

        val activity = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        // waitFor repeats the block until it gives a non-null value; takeIf yields null for any
        // item count other than five, so a list that is still loading is polled again.
        val list = waitFor {
            activity.findViewById<RecyclerView>(R.id.help_list).takeIf { it.adapter!!.itemCount == 5 }
        }
        // Measuring and laying out at 1080 by 1920 creates the row views, so getChildAt can reach
        // each row's title.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The titles are read in child order, so the assertion below checks both the entries and
        // their order.
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title_desc_txbTitle).text.toString() }
        assertEquals(listOf(R.string.hipages_whats_new, R.string.lead_pricing_title, R.string.faq, R.string.feedback, R.string.message_support)
            .map { activity.getString(it) }, titles)

        // nextStartedActivity removes the intent it returns, so each call sees only the intent
        // from its own click.
        fun open(row: Int) = list.getChildAt(row).performClick().let { shadowOf(activity).nextStartedActivity }

        // Row 1 (lead pricing) is never opened; only rows 0, 2, 3 and 4 are.
        assertEquals(NewsFeedActivity::class.java.name, open(0).component!!.className)
        val faq = open(2)
        assertEquals(AuthenticatedWebViewActivity::class.java.name, faq.component!!.className)
        // The FAQ opens in the authenticated web view, with its page passed under URL and its
        // title under TITLE.
        assertEquals(activity.getString(R.string.webview_support_help_centre), faq.getStringExtra("URL"))
        assertEquals(activity.getString(R.string.faq_webview_title), faq.getStringExtra("TITLE"))
        assertEquals(FeedbackActivity::class.java.name, open(3).component!!.className)
        val support = open(4)
        assertEquals(TradieMessagesActivity::class.java.name, support.component!!.className)
        // The support row passes the channel the syncer found under CHANNEL_URL.
        assertEquals("support_1001", support.getStringExtra("CHANNEL_URL"))
    }

    @Test
    fun feedbackPageLoadsWithTheUsersPumpkinTokenAndItsAndroidBridge() {
        // The user's pumpkin token, as the app fetches it for its web pages.
        val userId = UserAccountMgr.getInstance().user.id
        // The token arrives later, so waitFor holds the test until getPumpkinToken gives a value;
        // the activity then finds the token when it builds its URL.
        UserAccountMgr.getInstance().updatePumpkinToken(userId)
        waitFor { UserAccountMgr.getInstance().getPumpkinToken(userId) }

        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val web = activity.findViewById<WebView>(R.id.webview_webview)
        // The load happens after setup, so the test polls until the shadow records a URL.
        val url = waitFor { shadowOf(web).lastLoadedUrl }
        // Only the part before the query string is compared with the feedback page; the token is
        // looked for separately in the whole URL.
        assertEquals(activity.getString(R.string.webview_feedback), url.substringBefore('?'))
        assertTrue(url.contains("pumpkin-"))
        assertNotNull(shadowOf(web).getJavascriptInterface("android_bridge"))
    }
}
