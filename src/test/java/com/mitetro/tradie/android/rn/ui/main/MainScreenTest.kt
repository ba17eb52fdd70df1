/*
 * Checks the React Native MainActivity from the JS host's side: a tab view mounted through a view
 * manager from the React instance, the events the screen emits as it handles job updates, tab
 * switches and logout, and a feature flag read from a JSON flags file. logIn stores an
 * authenticated account before each test so MainActivity starts logged in, and each test builds
 * its own activity. Emitted events are read from the current ReactApplicationContext's
 * emittedEvents list. The flags file is named through a system property, which tearDown clears
 * together with the file so later tests don't read it.
 */
package com.mitetro.tradie.android.rn.ui.main

import android.util.Pair
import android.view.View
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.launchdarkly.sdk.android.LDClient
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AccountDetails
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.rn.packages.viewmanagers.ReactViewManager
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesFragment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import standin.backend.StandInBackend

/**
 * The React Native main screen as the JS host meets it: its tabs mounted through the view managers RNPackage
 * returns, and the events it sends to JS.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own temp file.
     */
    private val flags = File.createTempFile("flags", ".json")

    @Before
    fun logIn() {
        // Clears StandInBackend's state so each test logs in against the same starting data.
        StandInBackend.start().reset()
        val call = AuthUserWithEmailPasswordCall().setEmail("sam@example.com").setPassword("Plumb3r!")
        call.setAuthenticatedCall(false)
        val user = ApiService(call, VoidResponse()).execute<ModelBase<AuthenticatedUser>>().data
        UserAccountMgr.getInstance().createAccount(RuntimeEnvironment.getApplication())
        UserAccountMgr.getInstance().setAuthenticatedUser(user)
    }

    @After
    fun tearDown() {
        // Cleared after every test, whether or not it set the property, so no later test reads
        // this file.
        System.clearProperty(LDClient.FLAGS_FILE_PROPERTY)
        flags.delete()
    }

    /**
     * The cast throws if there is no current context or it is not a ReactApplicationContext.
     */
    private fun reactContext(activity: MainActivity) =
        (activity.application as ReactApplication).reactNativeHost.reactInstanceManager.currentReactContext
                as ReactApplicationContext

    /**
     * Pairs of event name and payload, in the order the screen emitted them.
     */
    private fun events(activity: MainActivity): List<Pair<String, Any?>> = reactContext(activity).emittedEvents

    /**
     * The view's id is the only argument the create command is given.
     */
    private fun idArgs(viewId: Int) = Arguments.createArray().apply { pushInt(viewId) }

    @Test
    fun tabMountedThroughItsViewManagerShowsItsFragment() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val context = reactContext(activity)
        // Looks the manager up by name among those the React instance builds for this context;
        // first throws if none matches.
        val manager = (activity.application as ReactApplication).reactNativeHost.reactInstanceManager
            .getOrCreateViewManagers(context).first { it.name == "InviteViewManager" } as ReactViewManager

        // Frames come at the display's pace, not at once: the manager's layout callback asks for every next frame.
        ShadowChoreographer.setPaused(true)
        // What JS does for <InviteViewManager/>: create the view, place it, send the "create" command with its id.
        val view = manager.createView(ThemedReactContext(context, activity))
        // A generated id makes the view's id unique, and that id also becomes the fragment's tag.
        view.id = View.generateViewId()
        // Attached under the content frame before the command arrives, as JS would have placed it.
        activity.findViewById<ViewGroup>(android.R.id.content).addView(view)
        // The command id comes from the manager's own map and is passed as a string.
        manager.receiveCommand(view, manager.getCommandsMap()!!["create"].toString(), idArgs(view.id))
        // Runs the fragment transaction the command queued, so the lookup below sees the fragment.
        activity.supportFragmentManager.executePendingTransactions()

        // The fragment is tagged with the view's id as text.
        val fragment = activity.supportFragmentManager.findFragmentByTag(view.id.toString())
        assertTrue(fragment is InvitesFragment)
        // The fragment's root view sits directly inside the mounted view.
        assertEquals(view, fragment!!.requireView().parent)

        // A second create for the same view keeps the mounted fragment.
        manager.receiveCommand(view, "1", idArgs(view.id))
        activity.supportFragmentManager.executePendingTransactions()
        // Identity, not equality: the same fragment instance must remain after the second command.
        assertTrue(fragment === activity.supportFragmentManager.findFragmentByTag(view.id.toString()))
    }

    @Test
    fun screenSendsBadgeTabSwitchAndLogoutToJs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // An invite that is invited and available but not flagged as new.
        val seen = TradieJobAssignment().apply {
            setAssignmentStatus(TradieJobAssignment.AssignmentStatus.INVITED)
            setJobStatus(TradieJobAssignment.JobStatus.AVAILABLE)
        }
        // The same states, flagged as new.
        val fresh = TradieJobAssignment().apply {
            setAssignmentStatus(TradieJobAssignment.AssignmentStatus.INVITED)
            setJobStatus(TradieJobAssignment.JobStatus.AVAILABLE)
            setNew(true)
        }

        // Drops the events sent during startup so only those from the calls below are seen.
        reactContext(activity).emittedEvents.clear()
        // Only a new (or reminder) available invite raises the Invites badge.
        activity.onJobUpdatesReceived(mutableListOf(seen))
        // The assertion below expects exactly one updateTabBadge, so the first update, holding
        // only the seen invite, must emit none, and this one, with the new invite, emits it.
        activity.onJobUpdatesReceived(mutableListOf(seen, fresh))
        // Switching to the accepted leads is sent as a switchToTab event whose params carry the
        // filter.
        activity.showLeads(JobFilter.ACCEPTED)
        activity.onLogout()

        // Keeps only the three event names under test, in order; any other event the screen sends
        // is ignored.
        val sent = events(activity).filter { it.first in listOf("updateTabBadge", "switchToTab", "onLogout") }
        // Each of these events must be emitted exactly once and in this order.
        assertEquals(listOf("updateTabBadge", "switchToTab", "onLogout"), sent.map { it.first })
        val badge = sent[0].second as ReadableMap
        assertEquals("Invites", badge.getString("tabName"))
        assertTrue(badge.getBoolean("showBadge"))
        val tab = sent[1].second as ReadableMap
        assertEquals("ACCEPTED", tab.getString("tabName"))
        // The tab's name is the enum's name, while the filter param is its apiValue.
        assertEquals(JobFilter.ACCEPTED.apiValue, tab.getMap("params")!!.getString("filter"))
    }

    @Test
    fun hipayFlagInTheFlagsFileDecidesTheBankDetailsBanner() {
        // Set before the activity is built, so the first flag read uses this file.
        System.setProperty(LDClient.FLAGS_FILE_PROPERTY, flags.path)
        val details = AccountDetails()
        // The account details ask for the banner; the flag then decides whether it is shown.
        details.setShowBanner(true)
        UserAccountMgr.getInstance().setAccountDetails(details)

        // With the flag false HiPay is not hidden, so startup shows the banner.
        flags.writeText("""{"hide-hipay-payment-android-tradie": false}""")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Takes the last banner event, since setup may send more than one.
        assertEquals("showBankDetailsNotification", events(controller.get()).last { it.first.endsWith("BankDetailsNotification") }.first)

        // HiPay hidden by its flag: the banner is taken down on the next resume.
        flags.writeText("""{"hide-hipay-payment-android-tradie": true}""")
        // Pausing then resuming the same activity is what rechecks the now-changed flag.
        controller.pause().resume()
        assertEquals("hideBankDetailsNotification", events(controller.get()).last { it.first.endsWith("BankDetailsNotification") }.first)
    }
}
