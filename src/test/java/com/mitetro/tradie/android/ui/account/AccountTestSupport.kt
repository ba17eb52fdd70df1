package com.mitetro.tradie.android.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.mitetro.common.android.AppLoadState
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.TradieActivity
import com.squareup.picasso.Picasso
import org.robolectric.Shadows.shadowOf
import standin.backend.StandInBackend

/**
 * What the account-area tests share: a fresh stand-in server with Sam logged in the way the app
 * keeps a login, and a wait that lets the main looper run until the app's background calls have
 * come back.
 */
object AccountTestSupport {

    fun startWithSamLoggedIn(): AuthenticatedUser {
        StandInBackend.start().reset()
        val call = AuthUserWithEmailPasswordCall().setEmail("sam@example.com").setPassword("Plumb3r!")
        call.setAuthenticatedCall(false)
        val user = ApiService(call, VoidResponse()).execute<ModelBase<AuthenticatedUser>>().data
        freshInstall()
        UserAccountMgr.getInstance().createAccount(RuntimeEnvironment.getApplication())
        UserAccountMgr.getInstance().setAuthenticatedUser(user)
        // What Picasso's own content provider does as the app starts on a phone (Robolectric
        // installs no providers); the instance stays for the later tests of the run.
        try {
            Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build())
        } catch (alreadySet: IllegalStateException) {
        }
        // Where the splash screen leaves the app once its loaders have run.
        (RuntimeEnvironment.getApplication() as HipApplication).setAppLoadState(AppLoadState.LOADED)
        return user
    }

    /** A fresh install (Robolectric keeps the app's singletons between tests) on a phone registered for push. */
    fun freshInstall() {
        UserAccountMgr::class.java.getDeclaredField("theInstance").apply { isAccessible = true }.set(null, null)
        UserAccountMgr.getInstance().setGcmToken("device-token-1")
    }

    /** The screen the action opens (screens opened before it are passed over). */
    fun Activity.nextStartedBy(action: () -> Unit): Intent {
        while (shadowOf(this).nextStartedActivity != null) {
        }
        action()
        return shadowOf(this).nextStartedActivity
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        shadowOf(Looper.getMainLooper()).idle()
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}

/**
 * Hosts the Account tab as the main screen does: in a container, the activity taking its callbacks.
 */
class AccountTabHostActivity : TradieActivity(), AccountFragment.OnCallback {
    val clicked = mutableListOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_fragment_activity)
        supportFragmentManager.beginTransaction().replace(R.id.fragmentActivity_vgMain, AccountFragment()).commitNow()
    }

    override fun onActionClicked(item: AccountFragment.AccountItem) {
        clicked.add(item.titleRes)
    }

    override fun onLogout() {}
}
