package com.mitetro.tradie.android.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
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
        UserAccountMgr.getInstance().createAccount(ApplicationProvider.getApplicationContext())
        UserAccountMgr.getInstance().setAuthenticatedUser(user)
        // Where the splash screen leaves the app once its loaders have run.
        ApplicationProvider.getApplicationContext<HipApplication>().setAppLoadState(AppLoadState.LOADED)
        return user
    }

    /** The screen the action opens (screens opened before it are passed over). */
    fun Activity.nextStartedBy(action: () -> Unit): Intent {
        while (shadowOf(this).nextStartedActivity != null) {
        }
        action()
        return shadowOf(this).nextStartedActivity
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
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
