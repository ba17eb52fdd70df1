/*
 * Mounts JobsCentreFragment the way the React Native side would. The main activity's React context
 * supplies the AcceptedViewManager, whose view is created, attached to the content view and sent
 * its create command, and the fragment is then found with the view id as its tag. tab switches the
 * centre's filter and waits for that tab to resume, and openPage opens JobDetailsActivity for the
 * favourite or archived list. Tests act on lead cards or call the fragment's dialog callbacks
 * directly. They then poll the datastore through job, and the shown lists, until the change
 * appears.
 */
package com.mitetro.tradie.android.ui.leadmanagement

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.host.AppHost
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.rn.packages.viewmanagers.ReactViewManager
import com.mitetro.tradie.android.rn.ui.main.MainActivity
import com.mitetro.tradie.android.ui.leadmanagement.LeadsTestSupport.shown
import com.mitetro.tradie.android.ui.leadmanagement.LeadsTestSupport.stored
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobDetailsActivity
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.accepted.AcceptedLeadFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.jobcentre.JobsCentreFragment
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionDialogExtra
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPluginType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The job centre as the main screen mounts it through its AcceptedViewManager, the lead-card
 * actions on its Accepted tab, and the favourite and archived pages that list their results.
 */
@RunWith(RobolectricTestRunner::class)
class JobCentreTest {

    private val host = AppHost()
    private lateinit var centre: JobsCentreFragment

    @Before
    fun openJobCentre() {
        LeadsTestSupport.loginAndRefreshJobs(host)
        // The view manager's layout callback asks for every next frame: frames come as the clock
        // moves (AppHost idles for a bounded time), not at once.
        ShadowChoreographer.setPaused(true)
        val activity = host.open(Intent(host.app, MainActivity::class.java)) as MainActivity
        // The React context and the view managers both come from the application's
        // ReactNativeHost; the manager is picked by its name.
        val context = (activity.application as ReactApplication).reactNativeHost.reactInstanceManager
            .currentReactContext as ReactApplicationContext
        val manager = (activity.application as ReactApplication).reactNativeHost.reactInstanceManager
            .getOrCreateViewManagers(context).first { it.name == "AcceptedViewManager" } as ReactViewManager
        // What JS does for <AcceptedViewManager/>: create the view, place it, send "create" with its id.
        val view = manager.createView(ThemedReactContext(context, activity))
        // A fresh id is needed because both the command argument and the fragment tag are built
        // from it.
        view.id = View.generateViewId()
        activity.findViewById<ViewGroup>(android.R.id.content).addView(view)
        // The command id is looked up under create in getCommandsMap and passed as a string, with
        // the view id as the only argument.
        manager.receiveCommand(view, manager.getCommandsMap()!!["create"].toString(), Arguments.createArray().apply { pushInt(view.id) })
        // One step lets the fragment the command added be committed, so findFragmentByTag can
        // return it.
        host.step()
        centre = activity.supportFragmentManager.findFragmentByTag(view.id.toString()) as JobsCentreFragment
    }

    private fun tab(filter: JobFilter): JobsDetailsFragment<*> {
        centre.showFilterJobs(filter)
        // Each tab is tagged with its filter's name in the centre's child fragment manager.
        val tab = centre.childFragmentManager.findFragmentByTag(filter.name) as JobsDetailsFragment<*>
        // The result of runUntil is not checked, so the tab is returned even if it has not
        // resumed.
        host.runUntil { tab.isResumed }
        return tab
    }

    private fun openPage(type: JobDetailsActivity.JobDetailsType): JobsDetailsFragment<*> {
        val activity = host.open(JobDetailsActivity.getStartActivityIntent(host.app, type)) as FragmentActivity
        // JobDetailsActivity puts the list for the requested type in vgmain.
        return activity.supportFragmentManager.findFragmentById(R.id.vgmain) as JobsDetailsFragment<*>
    }

    private fun card(list: JobsDetailsFragment<*>, assignmentId: String): View {
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.jobslist_recList)
        // An assignment that is not shown gives -1 here, and the !! below then throws.
        val position = shown(list).indexOf(assignmentId)
        recycler.scrollToPosition(position)
        host.step()
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun press(list: JobsDetailsFragment<*>, assignmentId: String, buttonId: Int) {
        card(list, assignmentId).findViewById<View>(buttonId).performClick()
    }

    /**
     * NO_FILTER reads every stored job; first throws if the id is not stored.
     */
    private fun job(id: String) = stored(JobFilter.NO_FILTER).first { it.assignmentId == id }

    @Test
    fun tabsListTheAcceptedHiredAndCompletedLeads() {
        val accepted = tab(JobFilter.ACCEPTED)
        assertTrue(accepted is AcceptedLeadFragment)
        // 8007 is archived (seed), so it is not among them.
        assertTrue(host.runUntil { shown(accepted) == listOf("8003") })
        // The tab name follows the filter most recently passed to showFilterJobs.
        assertEquals("Accepted", centre.getCurrentTabName())

        val hired = tab(JobFilter.HIRED)
        assertTrue(host.runUntil { shown(hired) == listOf("8004") })
        // The card's payment line gives the day the seed's payment was made.
        val paymentLine = card(hired, "8004").findViewById<TextView>(R.id.job_PaymentDescText)
        assertTrue(paymentLine.isShown)
        // The literal is in milliseconds; the expected text uses the pattern MMM dd, yyyy in the
        // default locale and time zone.
        assertTrue(paymentLine.text.contains(" on " + SimpleDateFormat("MMM dd, yyyy").format(Date(1717464200_000))))
        // Its payments area lists the payment request and the payment the customer recorded.
        val payments = card(hired, "8004").findViewById<ViewGroup>(R.id.job_vgPayments)
        // The amounts are sorted, so the order in which the payment rows are added does not
        // matter.
        assertEquals(listOf("$200.00", "$500.00"), (0 until payments.childCount)
            .map { payments.getChildAt(it).findViewById<TextView>(R.id.job_lblAmount).text.toString() }.sorted())
        val completed = tab(JobFilter.COMPLETED)
        assertTrue(host.runUntil { shown(completed) == listOf("8005") })
        assertEquals("Completed", centre.getCurrentTabName())
    }

    @Test
    fun starredLeadSetsItsStarredBitAndIsListedAsFavourite() {
        val accepted = tab(JobFilter.ACCEPTED)
        assertTrue(host.runUntil { "8003" in shown(accepted) })
        press(accepted, "8003", R.id.job_btnFavorite)

        // Starring must set STARRED while leaving ARCHIVED unset.
        assertTrue(host.runUntil { job("8003").containAttribute(TradieJobAssignment.Attribute.STARRED) })
        assertTrue(!job("8003").containAttribute(TradieJobAssignment.Attribute.ARCHIVED))
        // The favourites page is a separate activity that lists the stored jobs carrying the star.
        val favourites = openPage(JobDetailsActivity.JobDetailsType.FAVOURITE)
        assertTrue(host.runUntil { shown(favourites) == listOf("8003") })
    }

    @Test
    fun archivedLeadLeavesAcceptedForTheArchive() {
        val accepted = tab(JobFilter.ACCEPTED)
        assertTrue(host.runUntil { "8003" in shown(accepted) })
        // The overflow button is clicked and stepped, but the menu item is then chosen through
        // onLeadOptionClicked, with the plugin type's ordinal as the option.
        press(accepted, "8003", R.id.job_btnTopOverflow)
        host.step()
        // The overflow menu's "Archive" item, then the confirmation's positive button.
        (accepted as AcceptedLeadFragment).onLeadOptionClicked(job("8003"), LeadFunctionPluginType.ARCHIVE_LEAD.ordinal)
        host.step()
        // The confirmation's positive callback matches on the ARCHIVE_CONFIRMATION tag, and the
        // extra pairs the job with the archive action.
        accepted.onPositiveClick("ARCHIVE_CONFIRMATION", LeadFunctionDialogExtra(job("8003"), LeadFunctionPluginType.ARCHIVE_LEAD))

        assertTrue(host.runUntil { job("8003").containAttribute(TradieJobAssignment.Attribute.ARCHIVED) })
        assertTrue(host.runUntil { "8003" !in shown(accepted) })
        val archive = openPage(JobDetailsActivity.JobDetailsType.ARCHIVED)
        // The archive lists the newly archived lead alongside the one the seed already archived,
        // sorted so their order does not matter.
        assertTrue(host.runUntil { shown(archive).sorted() == listOf("8003", "8007") })
    }

    @Test
    fun leadMarkedAsHiredMovesToTheHiredTab() {
        val accepted = tab(JobFilter.ACCEPTED)
        assertTrue(host.runUntil { "8003" in shown(accepted) })
        (accepted as AcceptedLeadFragment).onLeadOptionClicked(job("8003"), LeadFunctionPluginType.MARKED_AS_HIRED.ordinal)
        // The step lets the confirmation dialog be shown before its negative answer is sent.
        host.step()
        // "Is the job complete?" answered "I'm going to do the job".
        accepted.onNegativeClick("HIRED_CONFIRMATION", LeadFunctionDialogExtra(job("8003"), LeadFunctionPluginType.MARKED_AS_HIRED))

        // The status change is polled in the datastore first, and only then are the lists checked.
        assertTrue(host.runUntil { job("8003").tradieStatus == TradieJobAssignment.TradieStatus.MARKED_AS_HIRED })
        assertTrue(host.runUntil { "8003" !in shown(accepted) })
        val hired = tab(JobFilter.HIRED)
        // The hired tab now holds both leads, sorted because their order is not checked.
        assertTrue(host.runUntil { shown(hired).sorted() == listOf("8003", "8004") })
    }
}
