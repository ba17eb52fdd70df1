package com.mitetro.tradie.android.ui.account.covidsafe

import android.content.Intent
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.account.AccountTestSupport.startWithSamLoggedIn
import com.mitetro.tradie.android.ui.account.AccountTestSupport.nextStartedBy
import com.mitetro.tradie.android.ui.account.AccountTestSupport.waitFor
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The certificate page opens signed in, and its script can send the tradie to support or
 * close the page through the bridge.
 */
@RunWith(RobolectricTestRunner::class)
class VaccineCertificateTest {

    @Test
    fun thePagesBridgeOpensSupportAndClosesThePage() {
        val user = startWithSamLoggedIn()
        val context = RuntimeEnvironment.getApplication()
        // The screens before this one fetched the user's pumpkin token as they resumed (TradieActivity
        // does on each), so the page opens signed in at once.
        UserAccountMgr.getInstance().updatePumpkinToken(user.user!!.id)
        waitFor("the pumpkin token") { UserAccountMgr.getInstance().getPumpkinToken(user.user!!.id) != null }
        // As the Account tab opens it.
        val intent = Intent(context, VaccineCertificateWebViewActivity::class.java)
            .putExtra("TITLE", "")
            .putExtra("URL", context.getString(R.string.webview_add_vaccine_certificate))
            .putExtra("USER_ID", user.user!!.id)
            .putExtra("FRAGMENT_CLASS", VaccineCertificateWebViewFragment::class.java)
        val activity = Robolectric.buildActivity(VaccineCertificateWebViewActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webview_webview)
        waitFor("the signed-in page") { shadowOf(webView).lastLoadedUrl != null }
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith(context.getString(R.string.webview_add_vaccine_certificate)))

        // What the page's script calls.
        val bridge = shadowOf(webView).getJavascriptInterface("android_bridge")
        val send = bridge.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }

        val support = activity.nextStartedBy { send.invoke(bridge, """{"event":"REDIRECT_TO_SUPPORT"}""") }
        assertEquals(TradieMessagesActivity::class.java.name, support.component!!.className)

        send.invoke(bridge, """{"event":"CLOSE_PAGE"}""")
        assertTrue(activity.isFinishing)
    }
}
