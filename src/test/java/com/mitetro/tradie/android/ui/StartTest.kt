package com.mitetro.tradie.android.ui

import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.appLoading.AppLoaderService
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.host.AppHost
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.rn.ui.main.MainActivity
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.interaction.Query
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.StandInBackend

/** J01: the launcher loads the user's data through the loaders and opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val host = AppHost()

    @Before
    fun loggedIn() {
        StandInBackend.start().reset()
        val call = AuthUserWithEmailPasswordCall().setEmail("sam@example.com").setPassword("Plumb3r!")
        call.setAuthenticatedCall(false)
        val reply: ModelBase<AuthenticatedUser> = ApiService(call, VoidResponse()).execute()
        UserAccountMgr.getInstance().createAccount(RuntimeEnvironment.getApplication())
        UserAccountMgr.getInstance().setAuthenticatedUser(reply.data)
        host.bindable(AppLoaderService::class.java)
    }

    private fun storedAssignments() = Datastore.getDataStore("HIPTRADIE")
        .executeQuery(Query("JOB_ASSIGNMENTS"), TradieJobAssignment::class.java).map { it.assignmentId }

    @Test
    fun splashRunsTheLoadersThenOpensTheMainScreen() {
        val splash = host.launch()
        assertTrue(host.runUntil { host.opened.any { it is MainActivity && !it.isFinishing } })
        assertTrue(splash.isFinishing)
        assertTrue(storedAssignments().containsAll(listOf("8001", "8003")))
    }
}
