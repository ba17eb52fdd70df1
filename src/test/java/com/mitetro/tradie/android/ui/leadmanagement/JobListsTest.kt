package com.mitetro.tradie.android.ui.leadmanagement

import android.app.SearchManager
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.host.AppHost
import com.mitetro.tradie.android.ui.leadmanagement.LeadsTestSupport.shown
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobDetailsActivity
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The pages of JobDetailsActivity and the lead search (J11), on the leads the JobsMgr stored.
 */
@RunWith(RobolectricTestRunner::class)
class JobListsTest {

    private val host = AppHost()

    @Before
    fun logIn() {
        LeadsTestSupport.loginAndRefreshJobs(host)
    }

    private fun openPage(type: JobDetailsActivity.JobDetailsType): JobsDetailsFragment<*> {
        val activity = host.open(JobDetailsActivity.getStartActivityIntent(host.app, type)) as FragmentActivity
        return activity.supportFragmentManager.findFragmentById(R.id.vgmain) as JobsDetailsFragment<*>
    }

    @Test
    fun waitlistedPageListsTheLeadsOnAWaitlist() {
        val waitlisted = openPage(JobDetailsActivity.JobDetailsType.WAITLISTED)
        host.runUntil(2_000) { false }
        assertEquals(emptyList<String>(), shown(waitlisted))
    }

    @Test
    fun searchMatchesTheCustomersName() {
        val search = Intent(host.app, SearchableActivity::class.java)
            .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Li We")
        val activity = host.open(search) as FragmentActivity
        val results = activity.supportFragmentManager.findFragmentById(R.id.vgmain) as JobsDetailsFragment<*>

        assertTrue(host.runUntil { shown(results) == listOf("8003") })
    }
}
