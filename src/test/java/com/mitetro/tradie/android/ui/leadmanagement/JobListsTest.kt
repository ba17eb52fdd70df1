/*
 * Opens SearchableActivity with an ACTION_SEARCH intent whose query is part of a customer's name,
 * after logIn has logged in and refreshed jobs. It then waits until the results fragment in vgmain
 * shows only lead 8003.
 */
package com.mitetro.tradie.android.ui.leadmanagement

import android.app.SearchManager
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.host.AppHost
import com.mitetro.tradie.android.ui.leadmanagement.LeadsTestSupport.shown
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The lead search on the leads the JobsMgr stored: a search intent lists the leads it matches.
 */
@RunWith(RobolectricTestRunner::class)
class JobListsTest {

    private val host = AppHost()

    @Before
    fun logIn() {
        LeadsTestSupport.loginAndRefreshJobs(host)
    }

    @Test
    fun searchMatchesTheCustomersName() {
        // The query is only part of the name, so the search must match partial text as well as
        // whole names.
        val search = Intent(host.app, SearchableActivity::class.java)
            .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Li We")
        val activity = host.open(search) as FragmentActivity
        val results = activity.supportFragmentManager.findFragmentById(R.id.vgmain) as JobsDetailsFragment<*>

        // Only 8003 may match; the search must exclude every other stored lead.
        assertTrue(host.runUntil { shown(results) == listOf("8003") })
    }
}
