/*
 * Drives the payment screens end to end under Robolectric against StandInBackend, which setUp
 * resets before each test and then logs the test user into, preparing the user manager and local
 * tables the way the app's start does. Helpers fetch a lead by filter and assignment id, read
 * invoices back through GetPaymentInvoicesCall, open PaymentsActivity for an assignment and
 * collect the Message it returns, and inspect JobPaymentsActivity's tabs. Each test acts through
 * the UI and then checks the server's invoice list or the tabs a job appears in. Every helper
 * relies on the user that setUp stores, so setUp must run first.
 */
package com.mitetro.tradie.android.ui.messagecentre

import com.mitetro.tradie.android.host.waitFor
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.ReadableMap
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.tradie.android.services.loaders.PermissionsLoader
import com.mitetro.tradie.android.ui.leadmanagement.jobs.payments.JobPaymentsFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.requestmanagers.LeadAttributesRequestMgr
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionChangeAttributesViewModel
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionCollectPayment
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPluginType
import com.mitetro.common.android.AppLoadState
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.pojo.Messages
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.tradie.android.pojo.Partner
import com.mitetro.common.android.pojo.Transaction
import com.mitetro.common.android.pojo.payments.PaymentInvoice
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentInvoicesCall
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentInvoicesResponse
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.ui.messagecentre.MessageConstants
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.DeserialisedJobs
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.PaymentType
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.services.TradieApiServices
import com.mitetro.tradie.android.services.loaders.TableLoader
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.leadmanagement.JobDetailsAdapter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.payments.JobPaymentsActivity
import com.mitetro.tradie.android.ui.partnership.payment.PartnershipPaymentRequestFragment
import com.stonecraft.datastore.Datastore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Payments against the stand-in server: requesting a payment with the standard and the partner
 * (DOE) form from PaymentsActivity or the React Native form, and the payment status of each job in
 * JobPaymentsActivity's All / Requested / Paid tabs.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentsTest {

    /**
     * Set once per test by setUp from the login answer. serverInvoices uses its user id as the
     * seller whose invoices are listed.
     */
    private lateinit var user: AuthenticatedUser

    @Before
    fun setUp() {
        // Resetting the backend first gives every test the same seeded jobs and invoices, so ids
        // such as 8003 and 9004 exist and invoice counts start from the seed.
        standin.backend.StandInBackend.start().reset()
        // Sam logs in, then the start's table loader makes the local tables, as the splash screen's does.
        val call = AuthUserWithEmailPasswordCall().setEmail("sam@example.com").setPassword("Plumb3r!")
        // The login call is made without authentication, since no user is stored yet to
        // authenticate it.
        call.setAuthenticatedCall(false)
        // execute returns the parsed answer directly, so user is already set when the account
        // manager is given it below.
        user = ApiService(call, VoidResponse()).execute<ModelBase<AuthenticatedUser>>().data
        // A fresh install's user manager (Robolectric keeps the app's singletons between tests) on a device with its
        // push token, as the app's start gets it from Firebase (which gives none under Robolectric).
        UserAccountMgr::class.java.getDeclaredField("theInstance").apply { isAccessible = true }.set(null, null)
        UserAccountMgr.getInstance().setGcmToken("robolectric-push-token")
        UserAccountMgr.getInstance().createAccount(RuntimeEnvironment.getApplication())
        // The user is stored only after createAccount, on the same freshly made instance that had
        // its token set.
        UserAccountMgr.getInstance().setAuthenticatedUser(user)
        val app = (RuntimeEnvironment.getApplication() as HipApplication)
        // refreshUntilListed later queries the local HIPTRADIE store, which needs the tables this
        // loader creates.
        TableLoader(0).initialiseLoad(app)
        // Leaves the app in the state the splash screen leaves it once its loaders are done,
        // before any activity is built.
        app.setAppLoadState(AppLoadState.LOADED)
    }

    /**
     * Asks the server for every job matching the filter, passing 0 and -1 as the timestamp
     * arguments, and picks the one with the given assignment id. first throws
     * NoSuchElementException when the seed has no such assignment, which fails the test at that
     * point.
     */
    private fun lead(filter: JobFilter, assignmentId: String): TradieJobAssignment =
        TradieApiServices.getJobsByModifiedTimestamp(0, -1, filter).execute<DeserialisedJobs>()
            .data.jobAssignments.first { it.assignmentId == assignmentId }

    /**
     * Lists the invoices the server holds with the logged-in user as seller. Tests compare the
     * list's size, or find an invoice by the transaction id that PaymentsActivity returned.
     */
    private fun serverInvoices(): List<PaymentInvoice> {
        val list = GetPaymentInvoicesCall()
        // user.user!! fails the test if the login answer carried no user.
        list.sellerUserId = user.user!!.id.toString()
        return ApiService(list, GetPaymentInvoicesResponse()).execute<List<PaymentInvoice>>()
    }

    /**
     * setup() takes the activity through create, start and resume, so its form fragment is
     * attached and its views exist when the test looks them up.
     */
    private fun openPayments(assignment: TradieJobAssignment): PaymentsActivity =
        Robolectric.buildActivity(PaymentsActivity::class.java,
            PaymentsActivity.newIntent(RuntimeEnvironment.getApplication(), assignment)).setup().get()

    /** The message PaymentsActivity hands back to its caller once the invoice is made. */
    private fun returnedMessage(activity: PaymentsActivity): Message {
        // takeIf yields null while the activity is still running and a value once it is finishing,
        // which the activity does itself after the invoice is made.
        waitFor { activity.isFinishing.takeIf { it } }
        // The result must be RESULT_OK and must carry the message under INTENT_EXTRA_MESSAGE; the
        // !! fails the test if that extra is missing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent.getParcelableExtra(MessageConstants.INTENT_EXTRA_MESSAGE)!!
    }

    /**
     * Switches the pager to a tab and reports whether that tab's list holds the job. The tests use
     * position 0 as All, 1 as Requested and 2 as Paid.
     */
    private fun tabLists(activity: JobPaymentsActivity, position: Int, jobId: String): Boolean {
        val pager = activity.findViewById<ViewPager>(R.id.paymentJobsViewPager)
        pager.currentItem = position
        // Loaded once the tab shows either its list or its empty view.
        val list = waitFor {
            // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives each
            // page it adds, which is how the page's fragment is found here.
            activity.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.paymentJobsViewPager}:$position")?.view
                ?.takeIf { it.findViewById<View>(R.id.jobCentre_recList).visibility != it.findViewById<View>(R.id.jobCentre_emptyView).visibility }
                ?.findViewById<RecyclerView>(R.id.jobCentre_recList)
        }
        val adapter = list.adapter as JobDetailsAdapter
        // Any negative position counts as absent. An absent job therefore returns false instead of
        // failing, so callers can assert both presence and absence.
        return adapter.getJobPosition(jobId) >= 0
    }

    /** The payment line of a job's card in a tab that has loaded. */
    private fun paymentLine(activity: JobPaymentsActivity, position: Int, jobId: String): TextView {
        // Expects a tab that tabLists has already loaded; the !! fails if the page fragment is
        // missing.
        val list = activity.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.paymentJobsViewPager}:$position")!!
            .requireView().findViewById<RecyclerView>(R.id.jobCentre_recList)
        val at = (list.adapter as JobDetailsAdapter).getJobPosition(jobId)
        // RecyclerView creates and binds rows during layout, so after scrolling, the list is
        // measured and laid out at 1080 by 1920. Without that, findViewHolderForAdapterPosition
        // would find no holder and the !! below would fail.
        list.scrollToPosition(at)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(at)!!.itemView.findViewById(R.id.job_PaymentDescText)
    }

    /**
     * Asks JobsMgr to refresh, then polls the local store with the filter's own database query
     * until a row with this job id appears.
     */
    private fun refreshUntilListed(filter: JobFilter, jobId: String) {
        JobsMgr.getInstance().refreshJobs()
        waitFor {
            Datastore.getDataStore("HIPTRADIE").executeQuery(filter.databaseQuery, TradieJobAssignment::class.java)
                .firstOrNull { it.jobId == jobId }
        }
    }

    @Test
    fun standardFormSendsOnlyWithAnAmountAndTheInvoiceReachesTheServer() {
        // Accepted assignment 8003 gets the standard RequestPaymentFragment; first fails if that
        // form is not attached.
        val activity = openPayments(lead(JobFilter.ACCEPTED, "8003"))
        val form = activity.supportFragmentManager.fragments.first { it is RequestPaymentFragment }
        val send = activity.findViewById<Button>(R.id.requestPayment_btnSend)
        // An empty amount is caught by the form itself: Send stays off.
        assertFalse(send.isEnabled)
        // So is a lone decimal point, the start of an amount like ".50".
        activity.findViewById<EditText>(R.id.requestPayment_txbAmount).setText(".")
        assertFalse(send.isEnabled)

        // A whole amount of 120 is enough to turn Send on.
        activity.findViewById<EditText>(R.id.requestPayment_txbAmount).setText("120")
        assertTrue(send.isEnabled)
        send.performClick()
        // Idling the main looper lets the confirm dialog fragment commit before it is looked up by
        // its CONFIRM tag.
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = form.childFragmentManager.findFragmentByTag("CONFIRM") as HipagesDialog
        // The confirm dialog says what it is confirming in its title.
        val title = confirm.requireView().findViewById<TextView>(R.id.hiDialog_lblTitle)
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals(activity.getString(R.string.payment_dialog_title_confirm), title.text.toString())
        // Confirming sends the invoice. returnedMessage then waits for the activity to finish with
        // its result.
        confirm.requireView().findViewById<View>(R.id.hiDialog_btnPositive).performClick()

        val transaction = returnedMessage(activity).transaction
        assertEquals(Transaction.TransactionType.INVOICE, transaction.transactionType)
        // The returned transaction id is the invoice's id on the server. That invoice must total
        // 120 within 0.001 and must still be open.
        val invoice = serverInvoices().first { it.id == transaction.id }
        assertEquals(120.0, invoice.total, 0.001)
        assertEquals(Transaction.InvoiceStatusType.STATUS_OPEN.id, invoice.statusId)
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun amountIsTidiedAndConfirmedOnADeviceThatWritesDecimalsWithAComma() {
        // Under the de-DE qualifier, an amount typed as 12.5 is rewritten to two decimals, still
        // with a point, once focus leaves the field.
        val activity = openPayments(lead(JobFilter.ACCEPTED, "8003"))
        val form = activity.supportFragmentManager.fragments.first { it is RequestPaymentFragment }
        val amount = activity.findViewById<EditText>(R.id.requestPayment_txbAmount)
        // Focus is taken and then cleared because the tidying happens when the field loses focus.
        amount.requestFocus()
        amount.setText("12.5")
        amount.clearFocus()
        assertEquals("12.50", amount.text.toString())

        activity.findViewById<Button>(R.id.requestPayment_btnSend).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Send still reaches the confirm dialog with the tidied text in this locale.
        assertNotNull(form.childFragmentManager.findFragmentByTag("CONFIRM"))
    }

    @Test
    fun partnerFormChecksItsFieldsThenSendsTheDoeInvoiceWithBankDetails() {
        // A DOE job (partner 6) gets the partner form, priced against its accepted quote.
        val doeJob = lead(JobFilter.HIRED, "8004")
        // The partner is set on the local copy only. That copy is what PaymentsActivity receives,
        // and the partner form is chosen from it.
        doeJob.partner = Partner().apply { id = Partner.PARTNER_DOE_ID; name = "DOE" }
        val activity = openPayments(doeJob)
        val form = activity.supportFragmentManager.fragments.first { it is PartnershipPaymentRequestFragment } as Fragment
        val view = form.requireView()
        // The quote line is filled in after the form opens, so the test waits for its exact text
        // before counting invoices.
        waitFor { view.findViewById<android.widget.TextView>(R.id.payment_request_txtProfileDesc).text
            .toString().takeIf { it == "Accepted quote: $1,850.00" } }
        // The invoice count before sending, which lets the rejected send below prove that it added
        // nothing.
        val before = serverInvoices().size

        // Sent with no amount: the amount is flagged and nothing reaches the server.
        shadowOf(activity).clickMenuItem(R.id.action_send)
        // Idling the looper lets the send's check run before the error icon is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.payment_request_imgAmountError).visibility)
        assertEquals(before, serverInvoices().size)

        // Every field is filled and the agreement box is ticked, so the second send goes through.
        view.findViewById<EditText>(R.id.payment_request_editTextAmount).setText("1850")
        view.findViewById<EditText>(R.id.payment_request_editTextDescriptionOfWork).setText("Rough-in and fit-off")
        view.findViewById<EditText>(R.id.payment_request_editTextBSB).setText("062000")
        view.findViewById<EditText>(R.id.payment_request_editTextAccountNumber).setText("12345678")
        view.findViewById<EditText>(R.id.payment_request_editTextAccountName).setText("Sam Taylor Plumbing")
        view.findViewById<CheckBox>(R.id.payment_request_btnAgree).isChecked = true
        shadowOf(activity).clickMenuItem(R.id.action_send)

        val transaction = returnedMessage(activity).transaction
        val invoice = serverInvoices().first { it.id == transaction.id }
        assertEquals(1850.0, invoice.total, 0.001)
        // The account number typed into the form is kept on the invoice's partnershipPaymentInfo;
        // the !! fails if the server stored no partner details.
        assertEquals("12345678", invoice.partnershipPaymentInfo!!.bankAccountNumber)
    }

    @Test
    fun collectPaymentSendsOrdinaryJobsToTheReactNativeFormAndDoeJobsToTheDoeForm() {
        // The start's permissions (payment-mvp-android-tradie is on) and the React host the main screen starts.
        PermissionsLoader(0).initialiseLoad((RuntimeEnvironment.getApplication() as HipApplication))
        val activity = Robolectric.buildActivity(JobPaymentsActivity::class.java).setup().get()
        val reactManager = (activity.application as ReactApplication).reactNativeHost.reactInstanceManager
        // The context is read back with !! on the next line, so the test relies on its creation
        // finishing by then. Its recorded events are cleared so that only events from collecting
        // payment are counted.
        reactManager.createReactContextInBackground()
        val js = reactManager.currentReactContext!!
        js.emittedEvents.clear()

        // The lead card's Collect payment, on a job list of the app (the All payments tab).
        val list = waitFor {
            // Page 0 is the All payments tab; the nullable cast yields null until that fragment is
            // attached.
            activity.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.paymentJobsViewPager}:0") as JobPaymentsFragment?
        }
        // Built as a job list builds it: with the fragment, a view model wrapping its presenter's
        // view model, and the payments event category.
        val collect = LeadFunctionCollectPayment(list,
            LeadFunctionChangeAttributesViewModel(list.presenter!!.viewModel, LeadAttributesRequestMgr()), EventCategoryImpl.PAYMENTS)

        // For the ordinary accepted job, handleInteraction returns true and emits exactly one
        // event, onShowPaymentRequestForm. Its map carries the assignment id and the customer's
        // last name.
        assertTrue(collect.handleInteraction(lead(JobFilter.ACCEPTED, "8003"), LeadFunctionPluginType.COLLECT_PAYMENT))
        val event = js.emittedEvents.single()
        assertEquals("onShowPaymentRequestForm", event.first)
        val form = event.second as ReadableMap
        assertEquals("8003", form.getString("jobAssignmentId"))
        assertEquals("Wei", form.getString("consumerLastName"))

        val doeJob = lead(JobFilter.HIRED, "8004")
        doeJob.partner = Partner().apply { id = Partner.PARTNER_DOE_ID; name = "DOE" }
        collect.handleInteraction(doeJob, LeadFunctionPluginType.COLLECT_PAYMENT)
        // generateSequence drains every activity started so far. The partner job must open the
        // native PaymentsActivity, and the event count stays at one, so no second React event was
        // sent.
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(opened.contains(PaymentsActivity::class.java.name))
        assertEquals(1, js.emittedEvents.size)
    }

    @Test
    fun requestedInvoiceMovesFromRequestedToPaidOnceTheCustomerPays() {
        // The All tab's card of the seed's hired job gives the day its payment was made.
        refreshUntilListed(JobFilter.ALL_PAYMENTS, "9004")
        var activity = Robolectric.buildActivity(JobPaymentsActivity::class.java).setup().get()
        assertTrue(tabLists(activity, 0, "9004"))
        val paymentLine = paymentLine(activity, 0, "9004")
        assertTrue(paymentLine.isShown)
        assertTrue(paymentLine.text.contains(" on " + SimpleDateFormat("MMM dd, yyyy").format(Date(1717464200_000))))

        val job = lead(JobFilter.ACCEPTED, "8003")
        // The invoice is created straight through the API for 95.0 as a final payment, without the
        // form. Its transaction id is kept so it can be marked paid later; the test treats it as
        // belonging to job 9003.
        val created = TradieApiServices.createInvoice(95.0, job, PaymentType.FINAL_PAYMENT, null).execute<Messages>()
        val uuid = created.data.messages.first().transaction.id
        refreshUntilListed(JobFilter.REQUESTED_PAYMENTS, "9003")

        // A fresh activity is built after each refresh, so its tabs load from the updated store.
        activity = Robolectric.buildActivity(JobPaymentsActivity::class.java).setup().get()
        // While the invoice is requested, the job is listed in All and Requested but not in Paid.
        assertTrue(tabLists(activity, 0, "9003"))
        assertTrue(tabLists(activity, 1, "9003"))
        assertFalse(tabLists(activity, 2, "9003"))

        // customerPays must report success for this uuid.
        assertTrue(standin.backend.StandInBackend.start().customerPays(uuid!!))
        refreshUntilListed(JobFilter.PAID_PAYMENTS, "9003")
        activity = Robolectric.buildActivity(JobPaymentsActivity::class.java).setup().get()
        // Once paid, the job moves to Paid and leaves Requested, and the server lists the invoice
        // with the paid status.
        assertTrue(tabLists(activity, 2, "9003"))
        assertFalse(tabLists(activity, 1, "9003"))
        assertNotNull(serverInvoices().first { it.id == uuid && it.statusId == Transaction.InvoiceStatusType.STATUS_PAID.id })
    }
}
