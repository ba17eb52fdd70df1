package com.mitetro.tradie.android.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.mitetro.common.android.ui.AuthenticatedWebViewActivity
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.account.AccountTestSupport.startWithSamLoggedIn
import com.mitetro.tradie.android.ui.account.AccountTestSupport.nextStartedBy
import com.mitetro.tradie.android.ui.account.AccountTestSupport.waitFor
import com.mitetro.tradie.android.ui.messagecentre.MessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/**
 * My reviews opens the reviews page signed in with a pumpkin token fetched from the server,
 * and a conversation link on it opens the app's own message screen.
 */
@RunWith(RobolectricTestRunner::class)
class MyReviewWebViewTest {

    @Test
    fun reviewsPageIsSignedInAndConversationLinksOpenTheMessageScreen() {
        val user = startWithSamLoggedIn()
        val context = RuntimeEnvironment.getApplication()
        // The screens before this one fetched the user's pumpkin token as they resumed (TradieActivity
        // does on each), so the page opens signed in at once.
        UserAccountMgr.getInstance().updatePumpkinToken(user.user!!.id)
        waitFor("the pumpkin token") { UserAccountMgr.getInstance().getPumpkinToken(user.user!!.id) != null }
        // As the Account tab opens it.
        val intent = Intent(context, AuthenticatedWebViewActivity::class.java)
            .putExtra("TITLE", context.getString(R.string.my_reviews))
            .putExtra("URL", context.getString(R.string.webview_reviews))
            .putExtra("USER_ID", user.user!!.id)
            .putExtra("FRAGMENT_CLASS", MyReviewAuthenticatedWebViewFragment::class.java)
        val activity = Robolectric.buildActivity(AuthenticatedWebViewActivity::class.java, intent).setup().get()

        val webView = activity.findViewById<WebView>(R.id.webview_webview)
        waitFor("the signed-in page") { shadowOf(webView).lastLoadedUrl != null }
        val loaded = Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals(context.getString(R.string.webview_reviews), loaded.buildUpon().clearQuery().build().toString())
        assertTrue(loaded.getQueryParameter("pumpkin")!!.startsWith("pumpkin-"))

        val link = "http://localhost:18080/message_centre/conversation/4003"
        val opened = activity.nextStartedBy {
            assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link))
        }
        assertEquals(MessageActivity::class.java.name, opened.component!!.className)
        assertEquals(link, opened.dataString)

        // The page names itself through the bridge, which a WebView calls on a thread of its own.
        val bridge = shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridge")
        val send = bridge.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }
        var failure: Throwable? = null
        thread { runCatching { send.invoke(bridge, """{"event":"UPDATE_TITLE","title":"Reviews of Sam"}""") }.onFailure { failure = it } }.join()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(failure)
        assertEquals("Reviews of Sam", activity.title)
    }
}
