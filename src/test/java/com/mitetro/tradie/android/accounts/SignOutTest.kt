package com.mitetro.tradie.android.accounts

import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.facebook.react.bridge.ReactApplicationContext
import com.google.gson.Gson
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.Contact
import com.mitetro.common.android.pojo.Conversation
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ApiService as LegacyApiService
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.AppLoadState
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.TradieApplication
import com.mitetro.tradie.android.providers.AccountsProvider
import com.mitetro.tradie.android.rn.packages.AuthApiModule
import com.mitetro.tradie.android.rn.ui.authentication.LoginReactNativeActivity
import com.mitetro.tradie.android.ui.preferencecentre.TradieNotificationPrefsActivity
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.userauthentication.freshInstall
import com.mitetro.tradie.android.ui.userauthentication.waitUntil
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.DatastoreTransaction
import com.stonecraft.datastore.interaction.Insert
import com.stonecraft.datastore.interaction.Query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.StandInBackend
import java.util.Calendar

/**
 * Signing out: the session ends on the server, the user goes, the account is left empty and
 * the user's tables are cleared down to the support conversation.
 */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val accountType: String get() = app.getString(R.string.account_type)
    private lateinit var provider: AccountsProvider

    @Before
    fun setUp() {
        StandInBackend.start().reset()
        freshInstall()
        // A device installs the manifest's providers; Robolectric leaves that to the test.
        provider = Robolectric.setupContentProvider(AccountsProvider::class.java, AccountsProvider.CONTENT_AUTHORITY)
    }

    @Test
    fun signOutFromTheAppEndsTheSessionClearsTheUsersDataAndLeadsBackToLogin() {
        val session = logIn()
        // A device tells account listeners later (through a broadcast); Robolectric tells them at
        // once, so the provider's listener (the removal path below) would end the session before
        // the app's own logout call is made.
        AccountManager.get(app).removeOnAccountsUpdatedListener(provider)

        AuthApiModule(ReactApplicationContext(app)).logout()

        waitUntil("the user's data cleared") { conversationIds() == listOf("0") }
        assertSignedOut()
        waitUntil("the server's logout") {
            LegacyApiService.getUserInfo(session).execute<AuthenticatedUser>().code == 401
        }

        // A native screen resumed while signed out (the app loaded) leads to the login flow.
        (app as TradieApplication).appLoadState = AppLoadState.LOADED
        val screen = Robolectric.buildActivity(TradieNotificationPrefsActivity::class.java).setup().get()
        val login = shadowOf(screen).nextStartedActivity
        assertEquals(LoginReactNativeActivity::class.java.name, login.component!!.className)
        // Leaving the login without logging in closes the screen.
        shadowOf(screen).receiveResult(login, Activity.RESULT_CANCELED, null)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun removingTheAccountFromTheDeviceSignsOut() {
        logIn()
        val accountManager = AccountManager.get(app)

        accountManager.removeAccountExplicitly(accountManager.getAccountsByType(accountType)[0])

        waitUntil("the user's data cleared") { conversationIds() == listOf("0") }
        assertSignedOut()
    }

    /** Sam logs in, as the login flow does it, and has a conversation with a customer. */
    private fun logIn(): String {
        val call = AuthUserWithEmailPasswordCall().setEmail("sam@example.com").setPassword("Plumb3r!")
        call.setAuthenticatedCall(false)
        val reply = ApiService(call, VoidResponse()).execute<ModelBase<AuthenticatedUser>>()
        AuthApiModule(ReactApplicationContext(app)).successfulLogin(Gson().toJson(reply))

        val contact = Contact()
        contact.setId(4003)
        contact.setName("Li Wei")
        contact.setProfilePicUrl("")
        val conversation = Conversation()
        conversation.setId("4003")
        conversation.setSiteId(7001)
        conversation.setContact(contact)
        conversation.setCreatedDate(Calendar.getInstance())
        conversation.setSubject("Leaking tap")
        conversation.setLocation("")
        val insert = DatastoreTransaction()
        insert.addStatement(Insert("CONVERSATIONS", conversation))
        insert.executeOnCurrentThread(Datastore.getDataStore("HIPTRADIE"))
        return reply.data.kiwiFruit!!
    }

    private fun conversationIds(): List<String> =
        Datastore.getDataStore("HIPTRADIE").executeQuery(Query("CONVERSATIONS"), Conversation::class.java)
            .map { it.id }.sorted()

    private fun assertSignedOut() {
        val mgr = UserAccountMgr.getInstance()
        assertFalse(mgr.isUserLoggedIn)
        assertNull(mgr.user)
        // The empty account is made again, holding no session.
        val accounts = AccountManager.get(app).getAccountsByType(accountType)
        assertEquals(1, accounts.size)
        assertNull(AccountManager.get(app).getUserData(accounts[0], "USER"))
    }
}
