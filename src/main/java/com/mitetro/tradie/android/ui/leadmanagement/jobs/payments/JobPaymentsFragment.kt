/*
 * Shows one payments tab's job list. The filter and empty-list text arrive in arguments written by
 * newInstance. onCreate builds a filter-specific view model through Dagger, wraps it in a
 * JobPaymentsPresenter, and attaches the note and favourite plugins. onViewCreated binds the empty
 * state and sets up the RecyclerView with the adapter from createJobAdapter.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.ui.GridLayoutManagerWithSmoothScroller
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.common.android.widgets.FontableTextView
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerLeadManagementComponent
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobDetailsPresenter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.jobs.requestmanagers.LeadAttributesRequestMgr
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionChangeAttributesViewModel
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionEditNote
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkAsFavourite

open class JobPaymentsFragment  : LeadFunctionPluginFragment<JobPaymentsPresenter>() {
    init {
        // Setting this in init makes the event category available before onCreate hands it to the
        // plugins.
        myEventCategory = EventCategoryImpl.LEAD_MANAGEMENT
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle and a missing key both yield index 0.
        val jobPaymentFilterInt = if (arguments != null) requireArguments().getInt(
            JOB_PAYMENT_FILTER, 0
        ) else 0
        // The index is the ordinal stored by newInstance, so entries[ordinal] returns the same
        // JobFilter; index 0 gives the first declared constant.
        val filter = JobFilter.entries.toTypedArray()
            .get(jobPaymentFilterInt)

        // The factory ignores modelClass and always builds the payments view model from the Dagger
        // component with this tab's filter. The provider keeps the result for this fragment's
        // scope, so create, and initialise with it, runs once per view model rather than on every
        // onCreate.
        val jobPaymentsViewModel = ViewModelProviders.of(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val jobPaymentsViewModel = DaggerLeadManagementComponent.builder()
                        .withFilter(filter)
                        .build().jobPaymentsViewModel
                    jobPaymentsViewModel.initialise()
                    return jobPaymentsViewModel as T
                }
            })[JobsDetailsViewModel::class.java]

        myPresenter =
            JobPaymentsPresenter(
                this,
                jobPaymentsViewModel,
                JobsMgr.getInstance()
            )
        // addFeaturePlugins comes after the presenter is assigned because it reads the presenter
        // and dereferences it with !!.
        myPresenter.registerObservables()
        addFeaturePlugins()
    }

    public override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return ViewUtils.inflateWithProgressBar(getActivity(), R.layout.fragment_job_payments, parent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both fields are assigned before super.onViewCreated, so they are already set when the
        // base implementation runs.
        myEmptyView = requireView().findViewById(R.id.jobCentre_emptyView)
        myJobRecyclerView = requireView().findViewById(R.id.jobCentre_recList)
        super.onViewCreated(view, savedInstanceState)
        val lblTitleNoJobs = requireView().findViewById<FontableTextView>(R.id.jobCentre_lblNoJobsTitle)
        lblTitleNoJobs.setText(R.string.empty_list_title_payments)
        val lblDescriptionNoJobs = requireView().findViewById<TextView>(R.id.jobCentre_lblNoJobs)
        // The description is the per-tab string the activity passed to newInstance; without
        // arguments the text is set to null.
        lblDescriptionNoJobs.text = arguments?.getString(NO_JOBS_DESCRIPTION)
        // A grid with span count 1 lays the jobs out in a single column.
        requireView().findViewById<RecyclerView>(R.id.jobCentre_recList)
            .setLayoutManager(GridLayoutManagerWithSmoothScroller(context, 1))
        requireView().findViewById<RecyclerView>(R.id.jobCentre_recList).setAdapter(myAdapter)
        requireView().findViewById<RecyclerView>(R.id.jobCentre_recList).setItemAnimator(DefaultItemAnimator())
    }

    override fun createJobAdapter(presenter: JobDetailsPresenter) {
        // The cast succeeds when the presenter passed in is the JobPaymentsPresenter built in
        // onCreate; any other type throws ClassCastException. The adapter starts with an empty
        // list.
        myAdapter = JobPaymentsAdapter(
            presenter as JobPaymentsPresenter,
            ArrayList(),
            screenHeight
        )
    }

    private fun addFeaturePlugins() {
        // One request manager and one attributes view model are shared by both plugins, so note
        // edits and favourite changes go through the same instance.
        val attributesRequestMgr =
            LeadAttributesRequestMgr()
        val leadFunctionChangeAttributesViewModel =
            LeadFunctionChangeAttributesViewModel(presenter!!.viewModel, attributesRequestMgr)

        (myPresenter as JobPaymentsPresenter).addFunctionPlugin(
            LeadFunctionEditNote(
                this,
                leadFunctionChangeAttributesViewModel,
                myEventCategory
            )
        )

        (myPresenter as JobPaymentsPresenter).addFunctionPlugin(
            LeadFunctionMarkAsFavourite(
                this,
                leadFunctionChangeAttributesViewModel,
                myEventCategory
            )
        )
    }

    companion object {
        val JOB_PAYMENT_FILTER = "JOB_PAYMENT_FILTER"
        val NO_JOBS_DESCRIPTION = "NO_JOBS_DESCRIPTION"

        fun newInstance(
            jobFilter: JobFilter,
            noJobsDescription: String
        ): JobPaymentsFragment {
            val args = Bundle()
            val fragment = JobPaymentsFragment()
            // The filter is stored by ordinal, which onCreate turns back into the constant.
            args.putInt(JOB_PAYMENT_FILTER, jobFilter.ordinal)
            args.putString(NO_JOBS_DESCRIPTION, noJobsDescription)
            fragment.arguments = args
            return fragment
        }
    }
}
