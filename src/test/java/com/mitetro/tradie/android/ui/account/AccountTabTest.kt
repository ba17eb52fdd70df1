/*
 * Drives the Account tab inside AccountTabHostActivity under Robolectric, with a user logged in
 * before each test by startWithSamLoggedIn. Each test builds the host activity and finds a row by
 * its title text through row(). It then either clicks the row and reads the screen it starts
 * through nextStartedBy, or, for sign-out, confirms the dialog and checks the account manager. The
 * certificate test first polls with waitFor until the server's status item is in the adapter,
 * because that item arrives from a background call.
 */
package com.mitetro.tradie.android.ui.account

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.account.AccountTestSupport.startWithSamLoggedIn
import com.mitetro.tradie.android.ui.account.AccountTestSupport.nextStartedBy
import com.mitetro.tradie.android.ui.account.AccountTestSupport.waitFor
import com.mitetro.tradie.android.ui.account.covidsafe.VaccineCertificateWebViewActivity
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsActivity
import com.mitetro.tradie.android.ui.tradieprofile.TradieProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The Account tab lists the account's screens, shows the vaccination certificate's state
 * from me/covid-safe/status, and each row opens its screen.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTabTest {

    /**
     * Runs before every test, so each one starts after the backend reset and login that
     * startWithSamLoggedIn performs.
     */
    @Before
    fun login() {
        startWithSamLoggedIn()
    }

    /**
     * Forces a measure and layout pass with fixed 1080x4000 pixel bounds so the RecyclerView
     * creates its child views, then returns the first child whose title TextView text equals
     * title. Children without R.id.title_desc_txbTitle are skipped by the safe call, and first
     * throws NoSuchElementException if no laid-out row matches, which fails the test.
     */
    private fun row(list: RecyclerView, title: String): View {
        // Tall enough for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title_desc_txbTitle)?.text == title }
    }

    @Test
    fun rowsOpenTheirScreensAndTheCertificateStatusComesFromTheServer() {
        // setup() takes the activity through create, start, resume and visible, so the fragment is
        // attached and its list has an adapter.
        val activity = Robolectric.buildActivity(AccountTabHostActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.account_static_list)
        // The cast ties the test to AccountFragment.Adapter, whose items list is what the
        // following assertions read instead of the views.
        val adapter = list.adapter as AccountFragment.Adapter

        // Sam's certificate was approved: the status row follows Lead settings.
        waitFor("the certificate status") {
            // The wait ends as soon as any item carries the status title; waitFor fails with a
            // timeout message after 30 seconds otherwise.
            adapter.items.any { it.titleRes == R.string.covid_safe_badge_add_certificate_status_title }
        }
        val titles = adapter.items.map { it.titleRes }
        // Reads the item one past Lead settings. If Lead settings were missing, indexOf gives -1
        // and this reads item 0, whose title then fails the next assertion.
        val status = adapter.items[titles.indexOf(R.string.lead_settings) + 1]
        assertEquals(R.string.covid_safe_badge_add_certificate_status_title, status.titleRes)
        // descRes holds text here, so it is compared with getString's result rather than with a
        // resource id.
        assertEquals(activity.getString(R.string.covid_safe_badge_add_certificate_status_approved), status.descRes)
        assertTrue(titles.containsAll(listOf(R.string.my_reviews, R.string.payments, R.string.sign_out)))

        // nextStartedBy drains earlier started intents first, so the intent returned is the one
        // this click starts.
        val leadSettings = activity.nextStartedBy { row(list, activity.getString(R.string.lead_settings)).performClick() }
        assertEquals(LeadSettingsActivity::class.java.name, leadSettings.component!!.className)

        val certificate = activity.nextStartedBy {
            row(list, activity.getString(R.string.covid_safe_badge_add_certificate_status_title)).performClick()
        }
        assertEquals(VaccineCertificateWebViewActivity::class.java.name, certificate.component!!.className)
        assertEquals(activity.getString(R.string.webview_add_vaccine_certificate), certificate.getStringExtra("URL"))
        // The host records each onActionClicked title in order, so the fragment must report both
        // clicks to its host, in click order, as well as starting the screens.
        assertEquals(listOf(R.string.lead_settings, R.string.covid_safe_badge_add_certificate_status_title), activity.clicked)
    }

    /** My profile opens the profile with its banner showing the share URL from its marker word on. */
    @Test
    fun myProfileRowOpensTheProfileWithItsShareBanner() {
        val activity = Robolectric.buildActivity(AccountTabHostActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.account_static_list)
        val intent = activity.nextStartedBy { row(list, activity.getString(R.string.my_profile)).performClick() }
        assertEquals(TradieProfileActivity::class.java.name, intent.component!!.className)

        // Builds the profile screen from the very intent the row started, so its extras reach
        // TradieProfileActivity as they would from the row.
        val profile = Robolectric.buildActivity(TradieProfileActivity::class.java, intent).setup().get()
        assertEquals("hipages/7001", profile.findViewById<TextView>(R.id.tradie_profile_url_path).text.toString())
    }

    /** From the Account tab: the sign-out row, once confirmed, logs the user out. */
    @Test
    fun signOutRowLogsTheUserOutOnceConfirmed() {
        val activity = Robolectric.buildActivity(AccountTabHostActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.account_static_list)
        row(list, activity.getString(R.string.sign_out)).performClick()
        // Runs queued main-looper work so the confirmation dialog exists and is showing before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the positive button's handling finish on the main looper before the login state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(UserAccountMgr.getInstance().isUserLoggedIn)
    }
}
