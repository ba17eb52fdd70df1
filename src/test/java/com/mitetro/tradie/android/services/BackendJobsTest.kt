/*
 * Drives the app's own network calls against StandInBackend, which startServer resets before each
 * test so every test begins from the same seeded data. Each test logs in through loggedIn, which
 * stores the returned user on a newly created account so later calls go out with its session.
 * Tests then read state back with a second call instead of trusting the first reply: a claimed
 * invite is fetched again under the accepted filter, a sent message is found in its conversation,
 * and a created invoice is found in the seller's invoice list.
 */
package com.mitetro.tradie.android.services

import org.robolectric.RuntimeEnvironment
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.pojo.Messages
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.SendingMessage
import com.mitetro.common.android.pojo.Transaction
import com.mitetro.common.android.pojo.payments.PaymentInvoice
import com.mitetro.common.android.services.ApiService as LegacyApiService
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentInvoicesCall
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentInvoicesResponse
import com.mitetro.common.android.ui.messagecentre.Scheduling.SendTextMessageResponse
import com.mitetro.tradie.android.pojo.DeserialisedJobs
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.PaymentType
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.networking.messagecentre.TradieSendTextMessageCall
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.ClaimJobPayload
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesRequestMgr
import com.stonecraft.datastore.Datastore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.StandInBackend
import javax.inject.Provider

/**
 * The backend jobs through the app's own calls against the stand-in server (seeded from
 * stubs/standin/seed.json): claiming and fetching leads, messaging a customer and
 * requesting a payment.
 */
@RunWith(RobolectricTestRunner::class)
class BackendJobsTest {

    @Before
    fun startServer() {
        StandInBackend.start().reset()
    }

    /**
     * Sends the login without a session, as none exists yet, and returns the whole reply rather
     * than only its user.
     */
    private fun login(email: String, password: String): ModelBase<AuthenticatedUser> {
        val call = AuthUserWithEmailPasswordCall().setEmail(email).setPassword(password)
        call.setAuthenticatedCall(false)
        return ApiService(call, VoidResponse()).execute()
    }

    /** Logs Sam in the way the app keeps a login: an account holding the session token. */
    private fun loggedIn(): AuthenticatedUser {
        // setAuthenticatedUser must follow createAccount so there is an account to hold the user.
        val user = login("sam@example.com", "Plumb3r!").data
        UserAccountMgr.getInstance().createAccount(RuntimeEnvironment.getApplication())
        UserAccountMgr.getInstance().setAuthenticatedUser(user)
        return user
    }

    /**
     * A modified-since timestamp of 0 asks for matching jobs whenever they last changed.
     */
    private fun leads(filter: JobFilter): List<TradieJobAssignment> =
        TradieApiServices.getJobsByModifiedTimestamp(0, -1, filter).execute<DeserialisedJobs>().data.jobAssignments

    @Test
    fun claimedLeadIsFetchedAsAcceptedWithTheCustomersDetails() {
        loggedIn()
        // first throws if no invite with this assignment id is listed under the INVITED filter.
        val invite = leads(JobFilter.INVITED).first { it.assignmentId == "8001" }
        // Before the claim, the invite carries an empty consumer name.
        assertEquals("", invite.consumerName)

        // Built on the app's HIPTRADIE datastore and the jobs feed ads manager; the provider
        // supplies null.
        val requests = InvitesRequestMgr(Datastore.getDataStore("HIPTRADIE"), JobsFeedAdsMgr.getInstance(), Provider { null })
        // blockingGet waits on this thread for the claim to finish, so the fetches below see its
        // effect.
        val answer = requests.claimJob(ClaimJobPayload(invite, false)).blockingGet()
        assertEquals("update", answer.data.action)

        // After the claim the same assignment id is listed under ACCEPTED, now with the customer's
        // name filled in.
        val accepted = leads(JobFilter.ACCEPTED).first { it.assignmentId == "8001" }
        assertEquals(TradieJobAssignment.AssignmentStatus.ACCEPTED, accepted.assignmentStatus)
        assertEquals("Jane Citizen", accepted.consumerName)
        // The claimed assignment must also be gone from the invites.
        assertTrue(leads(JobFilter.INVITED).none { it.assignmentId == "8001" })
    }

    @Test
    fun messageSentToACustomerIsReadBack() {
        loggedIn()
        val message = Message()
        // The contact id matches the one passed to getConversation below, which is where the
        // message is read back.
        message.setSiteId(7001)
        message.setContact("Li Wei", 4003)
        message.setBody("Thursday at 9 works, see you then")
        val send = TradieSendTextMessageCall()
        send.message = message
        // Sent through the newer ApiService with its own response type; only the status code is
        // checked.
        val sent = ApiService(send, SendTextMessageResponse()).execute<ModelBase<SendingMessage>>()
        assertEquals(200, sent.code)

        // Read back through the legacy service, imported under another name so it doesn't clash
        // with the newer ApiService.
        val conversation = LegacyApiService.getConversation(4003).execute<Messages>().data
        // Found by its body, so other messages in the conversation don't matter.
        val readBack = conversation.messages.first { it.body == "Thursday at 9 works, see you then" }
        assertEquals(Message.MessageOriginator.SENT, readBack.originator)
    }

    @Test
    fun invoiceCreatedForALeadIsListedAsTheTradiesOpenInvoice() {
        val user = loggedIn()
        val lead = leads(JobFilter.ACCEPTED).first { it.assignmentId == "8003" }
        // Creates a DEPOSIT invoice of 120.0 for the accepted lead; the reply's first message
        // carries the transaction whose id the listed invoice has.
        val created = TradieApiServices.createInvoice(120.0, lead, PaymentType.DEPOSIT, null).execute<Messages>()
        val uuid = created.data.messages.first().transaction.id

        val list = GetPaymentInvoicesCall()
        // Filters the invoice list by the logged-in user's id, given as a string, as the seller.
        list.sellerUserId = user.user!!.id.toString()
        val invoices = ApiService(list, GetPaymentInvoicesResponse()).execute<List<PaymentInvoice>>()
        // Matched by the transaction id from the create reply.
        val invoice = invoices.first { it.id == uuid }
        // The total is a double, so it is compared within 0.001.
        assertEquals(120.0, invoice.total, 0.001)
        assertEquals(Transaction.InvoiceStatusType.STATUS_OPEN.id, invoice.statusId)
    }
}
