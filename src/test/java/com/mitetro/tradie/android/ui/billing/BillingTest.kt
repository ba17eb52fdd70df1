/*
 * Runs the billing screens under Robolectric against the backend that StandInBackend starts and
 * resets before every test. Each test logs in through logIn, which makes the real email-password
 * call, puts the returned user in a newly created account manager, loads the tables and marks the
 * app loaded. It then builds activities and polls with waitFor until their background loads show
 * in views. Screens that a click starts are read back as intents through started() and then built
 * from those intents, so one screen's output is the next one's input. One login has an unpaid
 * invoice and a card on file; the other has neither, nor a bank account.
 */
package com.mitetro.tradie.android.ui.billing

import com.mitetro.tradie.android.host.waitFor
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.mitetro.common.android.AppLoadState
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.TradieApplication
import com.mitetro.tradie.android.pojo.DunningType
import com.mitetro.tradie.android.pojo.DunningNotification
import com.mitetro.tradie.android.pojo.Invoice
import com.mitetro.tradie.android.services.loaders.AccountsLoader
import com.mitetro.tradie.android.services.loaders.TableLoader
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.CreateUserAccountActivity
import com.mitetro.tradie.android.ui.billing.invoicedetails.InvoiceDetailsActivity
import com.mitetro.tradie.android.ui.billing.invoicedetails.InvoiceDetailsPaymentActivity
import com.mitetro.tradie.android.ui.billing.invoicedetails.leads.InvoiceLeadsFragment
import com.mitetro.tradie.android.ui.billing.invoicedetails.viewPdf.InvoiceViewFragment
import com.mitetro.tradie.android.ui.billing.invoicelist.InvoicesActivity
import com.mitetro.tradie.android.ui.billing.invoicelist.InvoicesListAdapter
import com.mitetro.tradie.android.ui.billing.managecreditcards.ManageCreditCardsActivity
import com.mitetro.tradie.android.ui.dunning.DunningNotificationActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowPackageManager
import java.io.File
import standin.backend.StandInBackend

/**
 * Bank details, billing with its invoices, their leads and the credit card, and the
 * dunning reminder when the app comes to the front, against the stand-in server. Sam has a
 * bank account, a card and an unpaid invoice; Alex has none of them.
 */
@RunWith(RobolectricTestRunner::class)
class BillingTest {

    /**
     * The reset runs before every test, ahead of the test's own login.
     */
    @Before
    fun startServer() {
        StandInBackend.start().reset()
    }

    /** Logs in the way the start does: an account holding the session, the tables made, the app loaded. */
    private fun logIn(email: String, password: String) {
        // setAuthenticatedCall(false) sends the login without a session, as none exists before it.
        val call = AuthUserWithEmailPasswordCall().setEmail(email).setPassword(password)
        call.setAuthenticatedCall(false)
        // execute returns the reply directly on the test thread; its data is the user object
        // stored in the account manager below.
        val user = ApiService(call, VoidResponse()).execute<ModelBase<AuthenticatedUser>>().data
        // A fresh install's user manager (Robolectric keeps the app's singletons between tests) on a device with its
        // push token, as the app's start gets it from Firebase (which gives none under Robolectric).
        UserAccountMgr::class.java.getDeclaredField("theInstance").apply { isAccessible = true }.set(null, null)
        UserAccountMgr.getInstance().setGcmToken("robolectric-push-token")
        UserAccountMgr.getInstance().createAccount(RuntimeEnvironment.getApplication())
        UserAccountMgr.getInstance().setAuthenticatedUser(user)
        val app = (RuntimeEnvironment.getApplication() as HipApplication)
        // ButterKnife lets clicks through again from a main-looper post, which Robolectric drops at a test's end.
        Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled")
            .apply { isAccessible = true }.setBoolean(null, true)
        // Loads the tables directly on the test thread, and only then marks the app LOADED, so
        // screens built afterwards see a loaded app with its tables present.
        TableLoader(0).initialiseLoad(app)
        app.setAppLoadState(AppLoadState.LOADED)
    }

    /** The activities [activity] has started so far, by class name (the dunning check may start one too). */
    private fun started(activity: Activity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    /**
     * measure(0, 0) passes UNSPECIFIED specs of size 0. The fixed 1080x4000 layout then makes the
     * list create and bind its visible rows, so childCount and view holders can be read.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply { measure(0, 0); layout(0, 0, 1080, 4000) }

    /** Opens the invoice list and taps Sam's unpaid invoice 1002; returns the details screen it starts. */
    private fun unpaidInvoiceDetails(): Intent {
        val invoices = Robolectric.buildActivity(InvoicesActivity::class.java).setup().get()
        // waitFor retries until the block gives a non-null value; takeIf yields null until both
        // invoices are bound as two children.
        val list = waitFor { invoices.findViewById<RecyclerView>(R.id.invoices_recList).laidOut().takeIf { it.childCount == 2 } }
        // Searches only positions 0 and 1, the two rows just waited for; first throws if neither
        // holds invoice 1002.
        val unpaid = (0..1).first { (list.adapter as InvoicesListAdapter).getInvoiceByPosition(it)!!.invoiceNumber == "1002" }
        list.findViewHolderForAdapterPosition(unpaid)!!.itemView.findViewById<View>(R.id.invoiceItem_vgViewInvoiceLayout).performClick()
        // started drains every intent this screen has started, so a reminder or other earlier
        // start is passed over by matching on the class name.
        return started(invoices).first { it.component!!.className == InvoiceDetailsActivity::class.java.name }
    }

    private fun bankBannerShown(): Boolean {
        // Reloads the accounts before reading the flag, so the result follows what the server
        // holds at the moment of the call.
        AccountsLoader(0).initialiseLoad((RuntimeEnvironment.getApplication() as HipApplication))
        return UserAccountMgr.getInstance().isShowAccountBanner
    }

    @Test
    fun bankDetailsSavedOnTheAuthenticatedPageCloseItAndClearTheBanner() {
        logIn("alex@example.com", "Deck1ng!")
        // Before any save, the login without bank details gets the banner.
        assertTrue(bankBannerShown())

        val activity = Robolectric.buildActivity(CreateUserAccountActivity::class.java).setup().get()
        val web = activity.findViewById<WebView>(R.id.webview_webview)
        // waitFor returns the first non-null lastLoadedUrl, the page URL the activity built, query
        // string included.
        val page = waitFor { shadowOf(web).lastLoadedUrl }
        assertTrue(page.startsWith(activity.getString(R.string.create_account_details_url) + "?"))

        // What the page's form does when Alex saves, then the page's own bridge call.
        val saved = OkHttpClient().newCall(Request.Builder().url(page).post(FormBody.Builder()
            .add("account_name", "Alex Nguyen Electrical").add("bank_name", "Example Bank")
            .add("routing_number", "062000").add("account_number", "87654321").build()).build()).execute()
        // The form is posted straight to the loaded page URL with OkHttp, outside the WebView, and
        // must be accepted with HTTP 200.
        assertEquals(200, saved.code)
        val bridge = shadowOf(web).getJavascriptInterface("android_bridge")
        // Calls the JavaScript interface's send method by reflection as the page script would; the
        // BANK_ACCOUNT_END event must finish the activity.
        bridge.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }.invoke(bridge, "{\"event\":\"BANK_ACCOUNT_END\"}")
        assertTrue(activity.isFinishing)

        // After the save, reloading the accounts clears the banner flag.
        assertFalse(bankBannerShown())
    }

    @Test
    fun billingCountsTheOutstandingInvoiceAndOpensItsLeadsAndTheCard() {
        logIn("sam@example.com", "Plumb3r!")
        val billing = Robolectric.buildActivity(BillingActivity::class.java).setup().get()
        // Polls until the first menu row has laid out with its outstanding count visible; the
        // count is only read once it shows.
        val menu = waitFor {
            (billing.supportFragmentManager.fragments.first { it is BillingFragment }.view as RecyclerView).laidOut()
                .takeIf { it.childCount > 0 && it.getChildAt(0).findViewById<View>(R.id.outstanding_count).visibility == View.VISIBLE }
        }
        // One unpaid invoice gives the text "1 outstanding".
        assertEquals("1 outstanding", menu.getChildAt(0).findViewById<TextView>(R.id.outstanding_count).text.toString())
        menu.getChildAt(0).performClick()
        // started drains all started intents, so any() passes even if a dunning reminder was
        // started alongside.
        assertTrue(started(billing).any { it.component!!.className == InvoicesActivity::class.java.name })

        // Built with no intent; InvoicesActivity gets no extras here.
        val invoices = Robolectric.buildActivity(InvoicesActivity::class.java).setup().get()
        val list = waitFor { invoices.findViewById<RecyclerView>(R.id.invoices_recList).laidOut().takeIf { it.childCount == 2 } }
        val adapter = list.adapter as InvoicesListAdapter
        val unpaid = (0..1).first { adapter.getInvoiceByPosition(it)!!.invoiceNumber == "1002" }
        val row = list.findViewHolderForAdapterPosition(unpaid)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.invoiceItem_vgOutstandingBanner).visibility)
        // Tapping the accepted-leads area of the row, not the view-invoice area, must also start
        // InvoiceDetailsActivity.
        row.findViewById<View>(R.id.invoiceItem_vgAcceptedLeadsLayout).performClick()
        val details = started(invoices).first { it.component!!.className == InvoiceDetailsActivity::class.java.name }

        // The invoice's leads tab lists its three claimed leads under their count.
        val detailsActivity = Robolectric.buildActivity(InvoiceDetailsActivity::class.java, details).setup().get()
        // Waits for an adapter item count of 4: the three leads plus the count row heading them.
        waitFor {
            detailsActivity.supportFragmentManager.fragments.firstOrNull { it is InvoiceLeadsFragment }?.view
                ?.findViewById<RecyclerView>(R.id.invoiceleads_leadsList)?.adapter?.takeIf { it.itemCount == 4 }
        }

        val cards = Robolectric.buildActivity(ManageCreditCardsActivity::class.java).setup().get()
        // The card screen must show the existing card once the card on file has loaded, and hide
        // the empty view.
        waitFor { cards.findViewById<View>(R.id.creditCards_existingCardView).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, cards.findViewById<View>(R.id.creditCards_emptyView).visibility)
    }

    @Test
    fun invoicePdfIsDownloadedAndHandedToAPdfViewerThroughTheFileProvider() {
        logIn("sam@example.com", "Plumb3r!")
        val app = (RuntimeEnvironment.getApplication() as Application)
        // A PDF viewer on the device, and the storage permission the download asks for.
        Shadow.extract<ShadowPackageManager>(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW).setType("application/pdf"),
            ResolveInfo().apply { isDefault = true; activityInfo = ActivityInfo().apply { packageName = "viewer.pdf"; name = "viewer.pdf.ViewActivity" } })
        // Granted up front so the download proceeds without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val details = unpaidInvoiceDetails()

        val detailsActivity = Robolectric.buildActivity(InvoiceDetailsActivity::class.java, details).setup().get()
        // The invoice's pages are shown, and the button hands the PDF on.
        val page = waitFor {
            detailsActivity.supportFragmentManager.fragments.firstOrNull { it is InvoiceViewFragment }?.view
                ?.findViewById<RecyclerView>(R.id.invoice_recyclerView)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        // The download button is outside the fragment's list, so it is found from the root view of
        // the list's parent.
        val download = (page.parent as View).rootView.findViewById<Button>(R.id.invoice_downloadBtn)
        assertEquals(View.VISIBLE, download.visibility)
        download.performClick()
        // Matched by action rather than class name, because this intent is resolved to the viewer
        // registered above.
        val viewer = started(detailsActivity).first { it.action == Intent.ACTION_VIEW }
        assertEquals("application/pdf", viewer.type)
        // The URI's authority must be the app's file provider, so the viewer receives a content
        // URI rather than a file path.
        assertEquals(app.getString(R.string.file_provider), viewer.data!!.authority)
        // The downloaded copy is looked up on external storage under the URI's last path segment,
        // and must begin with the %PDF header.
        val copy = File(Environment.getExternalStorageDirectory(), viewer.data!!.lastPathSegment!!)
        assertEquals("%PDF", copy.readText().take(4))
    }

    @Test
    fun paymentWithALetteredTransactionNumberIsShownAsSuccessful() {
        logIn("sam@example.com", "Plumb3r!")
        val details = unpaidInvoiceDetails()

        // Sam confirms paying with the card on file, and the payment page opens.
        val detailsActivity = Robolectric.buildActivity(InvoiceDetailsActivity::class.java, details).setup().get()
        // Calls the dialog callback directly with the existing-card tag, as the confirmation
        // dialog's positive button would, passing null as its second argument.
        detailsActivity.onPositiveClick(InvoiceDetailsActivity.INVOICE_PAYMENT_EXISTING_CARD_TAG, null)
        val pay = started(detailsActivity).first { it.component!!.className == InvoiceDetailsPaymentActivity::class.java.name }
        val payment = Robolectric.buildActivity(InvoiceDetailsPaymentActivity::class.java, pay).setup().get()
        // Waits until the payment WebView has loaded a URL, after which its bridge is read.
        val web = waitFor { payment.findViewById<WebView>(R.id.webview_webview)?.takeIf { shadowOf(it).lastLoadedUrl != null } }

        // The page reports the payment went through, with the gateway's transaction number (not all digits).
        val bridge = shadowOf(web).getJavascriptInterface("android_bridge")
        // The event carries the invoiceid parcelled into the payment intent, amount 78.0 and a
        // transaction number containing letters.
        bridge.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }.invoke(bridge,
            "{\"event\":\"oneOffPayment\",\"data\":{\"success\":true,\"invoiceid\":\"${pay.getParcelableExtra<Invoice>("invoice")!!.invoiceId}\",\"amount\":78.0,\"transactionNumber\":\"TX-9A2\"}}")
        val success = InvoiceDetailsPaymentActivity.INVOICE_PAYMENT_RESPONSE_SUCCESS_TAG
        // Lists which of the two fragment tags is present; ifEmpty turns an empty list into null
        // so waitFor keeps polling until one appears.
        val shown = waitFor { listOf(success, "oneOffPayment").filter { payment.supportFragmentManager.findFragmentByTag(it) != null }.ifEmpty { null } }
        // Only the success fragment may be shown, with no oneOffPayment fragment beside it.
        assertEquals(listOf(success), shown)
    }

    @Test
    fun noDunningReminderWhenTheServerHasNone() {
        logIn("alex@example.com", "Deck1ng!")
        // The app's lifecycle tracker holds the dunning status fetched when a screen comes to the
        // front.
        val tracker = (RuntimeEnvironment.getApplication() as TradieApplication).tradieLifeCycleTracker
        val front = Robolectric.buildActivity(BillingActivity::class.java).setup().get()
        // Waits until the tracker has status data at all, then requires its notification list to
        // be empty.
        assertTrue(waitFor { tracker.dunningNotificationStatusData }.notifications.isEmpty())
        // No start of DunningNotificationActivity may be among everything the screen started.
        assertFalse(started(front).any { it.component!!.className == DunningNotificationActivity::class.java.name })
    }

    @Test
    fun dunningReminderOpensWhenTheAppComesToTheFrontAndLeadsToTheCard() {
        // Sam's unpaid invoice is due soon: the app asks when it comes to the front and shows it.
        logIn("sam@example.com", "Plumb3r!")
        val front = Robolectric.buildActivity(InvoicesActivity::class.java).setup().get()
        // Each poll drains the screen's started intents, and the wait ends on the poll where the
        // reminder's intent appears.
        val reminder = waitFor { started(front).firstOrNull { it.component!!.className == DunningNotificationActivity::class.java.name } }
        val notice = reminder.getParcelableExtra<DunningNotification>(DunningNotificationActivity.DUNNING_NOTIFICATION)!!
        assertEquals(DunningType.PreDunning, notice.type)
        // The body must begin with the invoice number and amount of the unpaid invoice.
        assertTrue(notice.body!!.startsWith("Invoice 1002 of $78"))

        val dunning = Robolectric.buildActivity(DunningNotificationActivity::class.java, reminder).setup().get()
        assertEquals(notice.body, dunning.findViewById<TextView>(R.id.dunning_text_view).text.toString())
        // The update button must both start the card screen and finish the reminder.
        dunning.findViewById<Button>(R.id.updateButton).performClick()
        assertTrue(started(dunning).any { it.component!!.className == ManageCreditCardsActivity::class.java.name })
        assertTrue(dunning.isFinishing)
    }
}
