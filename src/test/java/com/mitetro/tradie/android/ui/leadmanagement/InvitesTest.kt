/*
 * Tests the Invites tab as FrameworkTestActivity hosts it, using AppHost, whose runUntil and step
 * advance the app until a condition holds. Before each test, LeadsTestSupport logs in and
 * refreshes the jobs into the datastore, then the tab opens and the test waits until two invites
 * show. card and press scroll the RecyclerView to a lead's position and click a button on that
 * lead's card. Results are read in three ways: shown reads the adapter, stored reads the datastore
 * and onServer asks the server. Together these let a test tell a change the list shows from one
 * that is stored or has reached the server.
 */
package com.mitetro.tradie.android.ui.leadmanagement

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.LeadPackOffers
import com.mitetro.tradie.android.services.loaders.JobsLoader
import com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer.LeadPackCall
import com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer.LeadPackOfferDialog
import com.mitetro.tradie.android.services.networking.leadManagment.DeclineJobCall
import com.mitetro.tradie.android.host.AppHost
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.ui.frameworkTest.FrameworkTestActivity
import com.mitetro.tradie.android.ui.leadmanagement.LeadsTestSupport.dialogText
import com.mitetro.tradie.android.ui.leadmanagement.LeadsTestSupport.onServer
import com.mitetro.tradie.android.ui.leadmanagement.LeadsTestSupport.shown
import com.mitetro.tradie.android.ui.leadmanagement.LeadsTestSupport.stored
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobDetailsPresenter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The Invites tab as the app's FrameworkTestActivity hosts it, on Sam's seeded leads that the
 * JobsMgr refreshed: its jobs-feed ad, claiming (with the lead-pack offer) and declining
 * leads from their cards, and the lead-price feedback link.
 */
@RunWith(RobolectricTestRunner::class)
class InvitesTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own AppHost.
     */
    private val host = AppHost()
    /**
     * This field is set once in openInvites; the paused-account test opens a second tab but keeps
     * its own reference and leaves this field as it was.
     */
    private lateinit var invites: InvitesFragment

    @Before
    fun openInvites() {
        LeadsTestSupport.loginAndRefreshJobs(host)
        invites = openTab()
        // Two is the seeded invite count; the tests below assume both cards exist before they act
        // on them.
        assertTrue(host.runUntil { shown(invites).size == 2 })
    }

    private fun openTab(): InvitesFragment {
        val activity = host.open(Intent(host.app, FrameworkTestActivity::class.java)) as FragmentActivity
        // The cast fails if anything other than an InvitesFragment sits in the activity's main
        // container.
        return activity.supportFragmentManager.findFragmentById(R.id.fragmentActivity_vgMain) as InvitesFragment
    }

    /** The card of one lead, scrolled to. */
    private fun card(assignmentId: String): View {
        val list = invites.requireView().findViewById<RecyclerView>(R.id.invites_recList)
        // indexOf gives -1 for a lead that is not listed, and the !! below then throws instead of
        // returning a card.
        val position = shown(invites).indexOf(assignmentId)
        list.scrollToPosition(position)
        // A step lets the RecyclerView lay out after the scroll, so a view holder exists at that
        // position.
        host.step()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Presses a button of the card of one lead. */
    private fun press(assignmentId: String, buttonId: Int) {
        card(assignmentId).findViewById<View>(buttonId).performClick()
    }

    @Test
    fun invitedLeadsAreListedWithTheCreditBanner() {
        // 8006's customer has hired someone: the job is no longer available, so not an invite.
        assertEquals(listOf("8001", "8002"), shown(invites).sorted())
        // The credit banner can appear after the list has loaded, so its visibility is polled
        // rather than read once.
        assertTrue(host.runUntil {
            invites.requireView().findViewById<View>(R.id.invites_CreditLeadsLayout).visibility == View.VISIBLE
        })
        assertTrue(invites.requireView().findViewById<TextView>(R.id.invites_CreditLeads).text.isNotEmpty())
    }

    @Test
    fun startedPauseShowsThePausedCardInPlaceOfTheList() {
        // Sam's pause is accepted and not started yet (his leads show in the other tests); Alex's has started.
        LeadsTestSupport.loginAndRefreshJobs(host, "alex@example.com", "Deck1ng!")
        // A second login replaces the account, and the tab opened afterwards shows the second
        // user's paused state instead of a list.
        val paused = openTab().requireView()

        assertTrue(host.runUntil { paused.findViewById<View>(R.id.invites_vgAccountPaused).visibility == View.VISIBLE })
        assertEquals(View.GONE, paused.findViewById<View>(R.id.invites_recList).visibility)
        assertEquals("14 days left", paused.findViewById<TextView>(R.id.invites_txbPausedRemaining).text.toString())
        // Only the year is checked in the dates line, not the exact days.
        assertTrue(paused.findViewById<TextView>(R.id.invites_txbPausedDates).text.contains("2024"))
    }

    @Test
    fun jobsFeedAdTheStartsJobsLoaderFetchedTopsTheList() {
        // The loader is started by hand here; its ad reaches the first card later.
        JobsLoader(0).initialiseLoad(host.app)

        assertTrue(host.runUntil {
            // findViewById with a nullable type and the safe calls return null while the first
            // card is still an ordinary lead, so polling continues instead of throwing.
            card(shown(invites)[0]).findViewById<TextView?>(R.id.jobItem_txtAdHeadline)?.text?.toString() == "Get more leads"
        })
    }

    @Test
    fun leadPriceFeedbackLinkShowsOnALeadThatTakesFeedback() {
        assertEquals(View.VISIBLE, card("8001").findViewById<View>(R.id.job_lblLeadPriceFeedback).visibility)
    }

    @Test
    fun claimedLeadMovesFromInvitesToAccepted() {
        press("8001", R.id.job_btnAccept)

        // The wait covers only the card leaving the list; the datastore is read right after
        // without a further wait, so the move must already be stored by then.
        assertTrue(host.runUntil { "8001" !in shown(invites) })
        assertTrue(stored(JobFilter.ACCEPTED).any { it.assignmentId == "8001" })
        assertTrue(stored(JobFilter.INVITED).none { it.assignmentId == "8001" })
    }

    @Test
    fun leadPacksOfferedAfterAClaimLoadAndNoThanksDeclinesThem() {
        press("8001", R.id.job_btnAccept)
        // After the claim, the lead-pack dialog is added to the fragment's child fragment manager
        // under JobDetailsPresenter's tag.
        assertTrue(host.runUntil { invites.childFragmentManager.findFragmentByTag(JobDetailsPresenter.DIALOG_TAG_LEAD_PACK) != null })
        val offer = invites.childFragmentManager.findFragmentByTag(JobDetailsPresenter.DIALOG_TAG_LEAD_PACK) as LeadPackOfferDialog
        assertTrue(host.runUntil { offer.requireView().findViewById<View>(R.id.vg_offers).visibility == View.VISIBLE })
        // Once the offers show, no toast may have appeared, so loading them raised no message.
        assertNull(ShadowToast.getTextOfLatestToast())

        offer.requireView().findViewById<View>(R.id.btn_no_thanks).performClick()

        // This passes once fetching offers for assignment 8001 and invitation 6001 no longer
        // succeeds after No thanks is pressed.
        assertTrue(host.runUntil {
            !ApiService(LeadPackCall().setJobAssignmentId("8001").setJobInvitationId("6001"), VoidResponse()).execute<ModelBase<LeadPackOffers>>().wasSuccessful()
        })
    }

    @Test
    fun claimTheServerRefusesShowsItsMessage() {
        // The lead went away on the server (declined from another device) while its card shows.
        val gone = stored(JobFilter.INVITED).first { it.assignmentId == "8001" }
        // The decline is sent straight to the server, so the datastore and the card still hold the
        // lead when it is claimed.
        ApiService(DeclineJobCall().apply { jobAssignment = gone }, VoidResponse()).execute<Any>()

        press("8001", R.id.job_btnAccept)

        // The server's refusal appears as a dialog under DIALOG_TAG_LEAD; dialogText stays null
        // until that dialog shows.
        assertTrue(host.runUntil { dialogText(invites, JobDetailsPresenter.DIALOG_TAG_LEAD) != null })
        assertEquals("This lead is no longer available.", dialogText(invites, JobDetailsPresenter.DIALOG_TAG_LEAD))
        assertTrue(stored(JobFilter.ACCEPTED).none { it.assignmentId == "8001" })
    }

    @Test
    fun fullyClaimedLeadOffersTheWaitlistAndJoinsIt() {
        press("8002", R.id.job_btnAccept)
        assertTrue(host.runUntil { dialogText(invites, JobDetailsPresenter.DIALOG_TAG_CONFIRM_WAITLIST) != null })

        // The positive click is invoked directly on the fragment, with the lead as the server
        // holds it, instead of pressing the dialog's button.
        val waitlist = onServer(JobFilter.INVITED).first { it.assignmentId == "8002" }
        invites.onPositiveClick(JobDetailsPresenter.DIALOG_TAG_CONFIRM_WAITLIST, waitlist)

        // The datastore gets the waitlisted lead before the card is expected to leave the list.
        assertTrue(host.runUntil { stored(JobFilter.WAITLISTED).any { it.assignmentId == "8002" } })
        assertTrue(host.runUntil { "8002" !in shown(invites) })
    }

    @Test
    fun declinedLeadLeavesTheListAndIsDeclinedOnceTheUndoTimeIsOver() {
        press("8002", R.id.job_btnDecline)
        // The card leaves the list as soon as Decline is pressed, while the server still lists the
        // invite, because the decline waits out the undo time.
        assertTrue("8002" !in shown(invites))
        assertTrue(onServer(JobFilter.INVITED).any { it.assignmentId == "8002" })

        // When the server no longer lists the lead, a further second of running checks that the
        // card does not come back.
        assertTrue(host.runUntil { onServer(JobFilter.INVITED).none { it.assignmentId == "8002" } })
        host.runUntil(1_000) { false }
        assertTrue("8002" !in shown(invites))
    }

    @Test
    fun leadDeclinedJustBeforeLeavingTheTabIsStillDeclined() {
        press("8002", R.id.job_btnDecline)
        // The tab is left before the undo time is over.
        invites.parentFragmentManager.beginTransaction().remove(invites).commitNow()

        // The decline still reaches the server after the fragment has been removed with commitNow.
        assertTrue(host.runUntil { onServer(JobFilter.INVITED).none { it.assignmentId == "8002" } })
    }

    @Test
    fun undoneDeclineKeepsTheLead() {
        press("8002", R.id.job_btnDecline)
        // The presenter's undo is called directly, as the snackbar's undo action would call it.
        invites.presenter!!.undoDeclineJob()

        assertTrue("8002" in shown(invites))
        // A false condition makes runUntil just run the app for 4_000 before the server is asked
        // again.
        host.runUntil(4_000) { false }
        assertTrue(onServer(JobFilter.INVITED).any { it.assignmentId == "8002" })
    }
}
