/*
 * Logs a tradie in against a freshly reset StandInBackend, builds the legacy MainActivity of this
 * package, and checks that its view pager has five pages and that the favourites menu item starts
 * JobDetailsActivity with the FAVOURITE type. The account must hold the user before the activity
 * is built so the screen starts logged in.
 */
package com.mitetro.tradie.android.ui

import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.StandInBackend

/** The legacy native main screen: its five tabs, and its menu opening the starred (favourite) leads. */
@RunWith(RobolectricTestRunner::class)
class LegacyMainActivityTest {

    @Test
    fun menuOpensTheFavouriteLeads() {
        StandInBackend.start().reset()
        val call = AuthUserWithEmailPasswordCall().setEmail("sam@example.com").setPassword("Plumb3r!")
        call.setAuthenticatedCall(false)
        val user = ApiService(call, VoidResponse()).execute<ModelBase<AuthenticatedUser>>().data
        UserAccountMgr.getInstance().createAccount(RuntimeEnvironment.getApplication())
        UserAccountMgr.getInstance().setAuthenticatedUser(user)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The adapter's count is the number of tab pages.
        assertEquals(5, activity.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)

        // Clears intents started during launch so the next-started read returns the one from the
        // menu click.
        shadowOf(activity).clearNextStartedActivities()
        shadowOf(activity).clickMenuItem(R.id.action_fav)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(JobDetailsActivity::class.java.name, started.component!!.className)
        // The type travels as the enum's ordinal; the default of -1 makes a missing extra fail the
        // check.
        assertEquals(JobDetailsActivity.JobDetailsType.FAVOURITE.ordinal,
            started.getIntExtra(JobDetailsActivity.INTENT_EXTRA_JOB_TYPE, -1))
    }
}
