package com.mitetro.tradie.android.ui.leadmanagement

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.AppLoadState
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.host.AppHost
import com.mitetro.tradie.android.pojo.DeserialisedJobs
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.services.TradieApiServices
import com.mitetro.tradie.android.services.networking.userauthentication.AuthUserWithEmailPasswordCall
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsFragment
import com.stonecraft.datastore.Datastore
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import standin.backend.StandInBackend

/**
 * What the lead tests share: Sam (or another user of stubs/standin/seed.json) logged in the way the app keeps a login,
 * the jobs refreshed into the datastore by the JobsMgr, and reads of the lists shown.
 */
object LeadsTestSupport {

    fun loginAndRefreshJobs(host: AppHost, email: String = "sam@example.com", password: String = "Plumb3r!") {
        // Picasso's provider (from its manifest) gives it the context on a device; Robolectric
        // installs no providers.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        StandInBackend.start().reset()
        val call = AuthUserWithEmailPasswordCall().setEmail(email).setPassword(password)
        call.setAuthenticatedCall(false)
        val user = ApiService(call, VoidResponse()).execute<com.mitetro.common.android.pojo.ModelBase<com.mitetro.common.android.pojo.AuthenticatedUser>>().data
        // The messaging token a device has before its first login (Robolectric's AccountManager
        // refuses the account's null user data).
        UserAccountMgr.getInstance().setGcmToken("fcm-token-of-this-device")
        UserAccountMgr.getInstance().createAccount(RuntimeEnvironment.getApplication())
        UserAccountMgr.getInstance().setAuthenticatedUser(user)
        // Where the splash screen leaves the app once its loaders have run.
        (RuntimeEnvironment.getApplication() as HipApplication).setAppLoadState(AppLoadState.LOADED)
        JobsMgr.getInstance().refreshJobs()
        check(host.runUntil { stored(JobFilter.INVITED).isNotEmpty() && !JobsMgr.getInstance().isJobsLoading }) { "jobs never refreshed" }
    }

    /** The jobs of a list as the datastore holds them. */
    fun stored(filter: JobFilter): List<TradieJobAssignment> =
        Datastore.getDataStore("HIPTRADIE").executeQuery(filter.databaseQuery, TradieJobAssignment::class.java).toList()

    /** The jobs of a list as the server has them. */
    fun onServer(filter: JobFilter): List<TradieJobAssignment> =
        TradieApiServices.getJobsByModifiedTimestamp(0, -1, filter).execute<DeserialisedJobs>().data.jobAssignments

    /** The assignment ids a job list shows, in order. */
    fun shown(fragment: JobsDetailsFragment<*>): List<String> {
        val list = fragment.requireView().findViewById<RecyclerView>(jobsListId(fragment))
        return (list.adapter as JobDetailsAdapter).jobAssignmentList.map { it.assignmentId }
    }

    private fun jobsListId(fragment: Fragment): Int =
        listOf(R.id.invites_recList, R.id.jobslist_recList).first { fragment.requireView().findViewById<RecyclerView?>(it) != null }

    /** The text of the dialog a fragment shows under a tag, or null when none shows. */
    fun dialogText(fragment: Fragment, tag: String): String? {
        val dialog = fragment.childFragmentManager.findFragmentByTag(tag) as? HipagesDialog ?: return null
        return dialog.requireDialog().findViewById<TextView>(R.id.hiDialog_lblDesc)?.text?.toString()
    }
}
