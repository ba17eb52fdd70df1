/*
 * Hosts three child list fragments behind a TabLayout, with TAB_FILTERS linking each tab position
 * to its JobFilter. onCreate wraps a Dagger-built view model in a presenter and stores the
 * starting filter only when none is stored yet. onViewCreated builds the tabs and shows that
 * filter. showFilterJobs is the one path for changing tabs, from a tab click or from a caller. It
 * stores the filter, matches the tab selection, and swaps in the child fragment tagged with the
 * filter's name.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.jobcentre

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerLeadManagementComponent
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.accepted.AcceptedLeadFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.completed.CompletedLeadFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.hired.HiredLeadFragment

/**
 * The job centre: the accepted, hired and completed leads, one tab each, under the free-leads
 * banner. The tab shown is kept in the view model, so it survives the view being rebuilt.
 */
class JobsCentreFragment : HipFragment<JobCentrePresenter>(), JobCentrePresenter.Contract {

    companion object {
        private const val ARG_JOB_FILTER = "ARG_JOB_FILTER"

        /**
         * The lists a tab shows, in tab order.
         */
        private val TAB_FILTERS = listOf(JobFilter.ACCEPTED, JobFilter.HIRED, JobFilter.COMPLETED)

        fun newInstance(jobFilter: JobFilter): JobsCentreFragment {
            val fragment = JobsCentreFragment()
            fragment.arguments = Bundle().apply { putSerializable(ARG_JOB_FILTER, jobFilter) }
            return fragment
        }
    }

    private var myTabLayout: TabLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DaggerLeadManagementComponent.builder().withFilter(JobFilter.ACCEPTED).build().jobCentreViewModel as T
        }).get(JobCentreViewModel::class.java)
        myPresenter = JobCentrePresenter(this, viewModel)
        // Only the first creation applies the argument, and a recreated fragment keeps the stored
        // tab. A missing filter, or one not in TAB_FILTERS, falls back to ACCEPTED.
        if (myPresenter.selectedTabFilter == null) {
            myPresenter.onTabFilterChanged((arguments?.getSerializable(ARG_JOB_FILTER) as? JobFilter)?.takeIf { it in TAB_FILTERS } ?: JobFilter.ACCEPTED)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_jobs_centre, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabLayout = view.findViewById<TabLayout>(R.id.jobCentre_tabs)
        myTabLayout = tabLayout
        // These titles go in the same order as TAB_FILTERS, so a tab's position picks both its
        // title and its filter.
        for (titleRes in intArrayOf(R.string.job_centre_tab_accepted, R.string.job_centre_tab_hired, R.string.job_centre_tab_completed)) {
            tabLayout.addTab(tabLayout.newTab().setText(titleRes))
        }
        // Calling select() in showFilterJobs re-enters it through this listener. The isSelected
        // check and the tag lookup keep the nested call from selecting or adding a fragment twice.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showFilterJobs(TAB_FILTERS[tab.position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // After a view rebuild, this restores the stored tab instead of the first tab added.
        showFilterJobs(myPresenter.selectedTabFilter ?: JobFilter.ACCEPTED)
        myPresenter.updateFreeLeads()
    }

    override fun onDestroyView() {
        // Clearing this lets showFilterJobs still store the filter without a view, skipping only
        // the tab selection.
        myTabLayout = null
        super.onDestroyView()
    }

    /**
     * Shows the tab of the given list; a list that has no tab here is ignored.
     */
    fun showFilterJobs(jobFilter: JobFilter) {
        val position = TAB_FILTERS.indexOf(jobFilter)
        // A filter with no tab here returns before anything changes, including the stored filter.
        if (position < 0) {
            return
        }
        myPresenter.onTabFilterChanged(jobFilter)
        myTabLayout?.getTabAt(position)?.let { if (!it.isSelected) it.select() }
        val tag = jobFilter.name
        // An existing fragment under this tag is kept. Otherwise replace takes out the other tab's
        // fragment, so the container holds one list.
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            val fragment: Fragment = when (jobFilter) {
                JobFilter.HIRED -> HiredLeadFragment.newInstance()
                JobFilter.COMPLETED -> CompletedLeadFragment.newInstance()
                else -> AcceptedLeadFragment.newInstance()
            }
            // commitNow runs synchronously, so a nested or following call finds this tag and does
            // not add it again.
            childFragmentManager.beginTransaction().replace(R.id.jobCentre_vgContainer, fragment, tag).commitNow()
        }
    }

    /**
     * The title of the tab shown, for tracking the tab view.
     */
    fun getCurrentTabName(): String {
        // The stored filter only ever comes from TAB_FILTERS, and the fallback covers a null one,
        // so the index is never -1 here.
        val position = TAB_FILTERS.indexOf(myPresenter.selectedTabFilter ?: JobFilter.ACCEPTED)
        return getString(intArrayOf(R.string.job_centre_tab_accepted, R.string.job_centre_tab_hired, R.string.job_centre_tab_completed)[position])
    }

    override fun updateFreeLeadsBanner(quantityString: String) {
        // These banner methods call requireView, so the presenter must only call them while the
        // view exists.
        requireView().findViewById<TextView>(R.id.jobCentre_lblFreeLeads).text = quantityString
    }

    override fun showFreeLeadsBanner() {
        requireView().findViewById<View>(R.id.jobCentre_lblFreeLeads).visibility = View.VISIBLE
    }

    override fun hideFreeLeadsBanner() {
        requireView().findViewById<View>(R.id.jobCentre_lblFreeLeads).visibility = View.GONE
    }
}
