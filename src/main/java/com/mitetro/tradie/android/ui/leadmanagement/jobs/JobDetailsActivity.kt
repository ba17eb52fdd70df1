/*
 * Hosts one of three job list screens, chosen by a JobDetailsType passed in the launch intent as
 * its ordinal. getStartActivityIntent writes the ordinal, onCreate reads it back into the enum,
 * and showFragment maps it to a fragment that replaceFragment puts into the main container.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.archived.ArchivedFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.favourite.FavouriteLeadsFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.waitlisted.WaitlistedFragment

private const val TAG_JOBS = "JOBS"

/**
 * This Acticvity is for the Archived, Favourites and Waitlisted Jobs pages. They each have their own fragments assigned and share this activity.
 */
class JobDetailsActivity : TradieActivity() {
    companion object {
        const val INTENT_EXTRA_JOB_TYPE = "INTENT_EXTRA_JOB_TYPE"

        fun getStartActivityIntent(context: Context, jobDetailsType: JobDetailsType): Intent {
            val intent = Intent(context, JobDetailsActivity::class.java)
            // Stored as the enum ordinal, so ARCHIVED is sent as 1 and onCreate turns 1 back into
            // values()[1], which is ARCHIVED; the constant order in JobDetailsType links the two
            // sides.
            intent.putExtra(INTENT_EXTRA_JOB_TYPE, jobDetailsType.ordinal)

            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentBase(R.layout.activity_base_coordinator_toolbar)
        setContentView(R.layout.activity_job_details)

        // Get the fragment that will be displayed this time.
        val fragmentType =
            JobDetailsType.values()[intent.extras?.getInt(INTENT_EXTRA_JOB_TYPE)!!]

        showFragment(fragmentType!!)
    }

    fun showFragment(jobDetailsType: JobDetailsType) {
        var fragment: LeadFunctionPluginFragment<*>? = null
        when (jobDetailsType) {
            // Every enum constant has a branch, so the fragment is always set by the time
            // replaceFragment runs.
            JobDetailsType.WAITLISTED -> fragment = WaitlistedFragment.newInstance()
            JobDetailsType.ARCHIVED -> fragment = ArchivedFragment.newInstance()
            JobDetailsType.FAVOURITE -> fragment = FavouriteLeadsFragment.newInstance()
        }

        replaceFragment(fragment!!)
    }

    fun replaceFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // replace removes whatever fragment sits in vgmain, so only one of the three lists is
        // shown at a time, always under the tag JOBS.
        fragmentTransaction.replace(R.id.vgmain, fragment, TAG_JOBS)
        fragmentTransaction.commit()
    }

    enum class JobDetailsType {
        WAITLISTED,
        ARCHIVED,
        FAVOURITE
    }
}
