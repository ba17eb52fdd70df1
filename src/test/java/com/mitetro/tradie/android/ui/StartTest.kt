/*
 * Launches the app through AppHost and checks where the launch ends: for one tradie the splash
 * finishes after the loaders store the jobs and the main screen opens, and for another, with
 * onboarding pending, the onboarding screen opens. loggedIn resets StandInBackend, logs in, calls
 * freshInstall, and stores the user before the host makes AppLoaderService bindable, so the
 * loaders find a logged-in account. Each test waits with host.runUntil, whose result the
 * assertions take as whether the condition came true.
 */
package com.mitetro.tradie.android.ui

import android.view.View
import android.widget.LinearLayout
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.appLoading.AppLoaderService
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.host.AppHost
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.rn.ui.main.MainActivity
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.account.AccountTestSupport.freshInstall
import com.mitetro.tradie.android.ui.onboarding.main.OnboardingMainActivity
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.interaction.Query
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.StandInBackend

/** The launcher loads the user's data through the loaders and opens the main screen (and onboarding, when due). */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * One host per test instance, shared by loggedIn and the test.
     */
    private val host = AppHost()

    private fun loggedIn(email: String = "sam@example.com", password: String = "Plumb3r!") {
        StandInBackend.start().reset()
        val call = AuthUserWithEmailPasswordCall().setEmail(email).setPassword(password)
        call.setAuthenticatedCall(false)
        val reply: ModelBase<AuthenticatedUser> = ApiService(call, VoidResponse()).execute()
        // Runs after the login request and before the account is created.
        freshInstall()
        UserAccountMgr.getInstance().createAccount(RuntimeEnvironment.getApplication())
        UserAccountMgr.getInstance().setAuthenticatedUser(reply.data)
        // Lets the launch bind the loader service.
        host.bindable(AppLoaderService::class.java)
    }

    /**
     * Assignment ids of the jobs the loaders stored.
     */
    private fun storedAssignments() = Datastore.getDataStore("HIPTRADIE")
        .executeQuery(Query("JOB_ASSIGNMENTS"), TradieJobAssignment::class.java).map { it.assignmentId }

    @Test
    fun splashRunsTheLoadersThenOpensTheMainScreen() {
        loggedIn()
        val splash = host.launch()
        // Waits for an opened MainActivity that is not finishing.
        assertTrue(host.runUntil { host.opened.any { it is MainActivity && !it.isFinishing } })
        assertTrue(splash.isFinishing)
        // containsAll allows other stored assignments besides these two.
        assertTrue(storedAssignments().containsAll(listOf("8001", "8003")))
    }

    /** A user with onboarding still to do (Alex) gets the welcome screen at the start, and from it the checklist. */
    @Test
    fun onboardingToDoOpensTheWelcomeScreenAndThenTheChecklist() {
        loggedIn("alex@example.com", "Deck1ng!")
        host.launch()
        assertTrue(host.runUntil { host.current is OnboardingMainActivity })
        // Kept so the click and the wait act on this screen even if another opens.
        val onboarding = host.current!!
        onboarding.findViewById<View>(R.id.onboardingMain_btnGetStarted).performClick()
        // The ?. gives null while the checklist isn't shown yet, which never equals 3, so waiting
        // goes on.
        assertTrue(host.runUntil { onboarding.findViewById<LinearLayout>(R.id.onboardingChecklist_vgItems)?.childCount == 3 })
    }
}
