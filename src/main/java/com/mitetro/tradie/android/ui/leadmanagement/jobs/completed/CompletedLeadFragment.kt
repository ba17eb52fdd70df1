/*
 * Shows completed job assignments as a single-column list and attaches the lead actions that can
 * be run on them. onCreate gets a JobsDetailsViewModel filtered to completed jobs, wraps it in a
 * CompletedPresenter, registers its observables and then installs the action plugins.
 * onViewCreated fills in the empty-state title, message and icon, then gives the RecyclerView its
 * layout manager, the adapter built in createJobAdapter, and an item animator. All plugins share
 * one change-attributes view model, and the overflow menu is rebuilt for each assignment from its
 * pricing model and status.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.completed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.GridLayoutManagerWithSmoothScroller
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.common.android.widgets.FontableTextView
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerLeadManagementComponent
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobDetailsPresenter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.jobs.requestmanagers.LeadAttributesRequestMgr
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionCallConsumer
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionChangeAttributesViewModel
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionCollectPayment
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionEditNote
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkAsFavourite
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkedAsAccepted
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkedAsHired
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionOverflow
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPlugin
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionRequestRecommendation
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionSendMessage

class CompletedLeadFragment : LeadFunctionPluginFragment<CompletedPresenter>() {
    /**
     * Only non-null between onViewCreated and onDestroyView, because it belongs to the current
     * view's RecyclerView.
     */
    private var myLayoutManager: GridLayoutManager? = null

    init {
        // Set at construction so the category already exists when onCreate passes it to every
        // plugin.
        myEventCategory = EventCategoryImpl.LEAD_MANAGEMENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory runs only when this fragment's ViewModel store has no
                // JobsDetailsViewModel yet. A new component with the COMPLETED filter is therefore
                // built, and initialise called, once per ViewModel lifetime rather than on every
                // onCreate.
                val completedViewModel = DaggerLeadManagementComponent.builder().withFilter(JobFilter.COMPLETED).build().completedViewModel
                completedViewModel.initialise()
                // Unchecked cast. It holds because the only class requested below is
                // JobsDetailsViewModel.
                return completedViewModel as T
            }
        }
        val viewModel = ViewModelProviders.of(this, viewModelFactory).get(JobsDetailsViewModel::class.java)
        val tradieJobsMgr = JobsMgr.getInstance()
        // A new presenter is created on every onCreate but is handed the retained view model.
        myPresenter = CompletedPresenter(this, viewModel, tradieJobsMgr)
        (myPresenter as CompletedPresenter).registerObservables()
        // addFeaturePlugins dereferences the presenter with !!, so it must run after the presenter
        // is assigned above.
        addFeaturePlugins()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_joblist_alltypes, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated so these views already exist when the base
        // implementation runs.
        myEmptyView = getView()?.findViewById(R.id.jobslist_emptyView)
        myJobRecyclerView = getView()?.findViewById(R.id.jobslist_recList)
        super.onViewCreated(view, savedInstanceState)
        val emptyNewJobsTitle: FontableTextView = getView()!!.findViewById(R.id.jobslist_lblNoJobsTitle)
        emptyNewJobsTitle.setText(R.string.empty_list_title_completed)
        val emptyNewJobs: FontableTextView = getView()!!.findViewById(R.id.jobslist_lblNoJobs)
        emptyNewJobs.setText(R.string.empty_list_completed)
        val newJobsIcon: ImageView = getView()!!.findViewById(R.id.jobslist_ImgNoJobs)
        newJobsIcon.setImageResource(R.drawable.ic_no_new_leads_60dp)
        // A span count of 1 makes the grid a plain vertical list.
        myLayoutManager = GridLayoutManagerWithSmoothScroller(context, 1)
        (getView()!!.findViewById<View>(R.id.jobslist_recList) as RecyclerView).layoutManager = myLayoutManager
        (getView()!!.findViewById<View>(R.id.jobslist_recList) as RecyclerView).adapter = myAdapter
        (getView()!!.findViewById<View>(R.id.jobslist_recList) as RecyclerView).itemAnimator = DefaultItemAnimator()
    }

    override fun onDestroyView() {
        // Drops the manager tied to the destroyed view. onViewCreated creates a fresh one for the
        // next view.
        myLayoutManager = null
        super.onDestroyView()
    }

    override fun createJobAdapter(jobDetailsPresenter: JobDetailsPresenter) {
        // The adapter starts with an empty list. The cast throws if any presenter other than a
        // CompletedPresenter is passed in.
        myAdapter = CompletedJobsAdapter(jobDetailsPresenter as CompletedPresenter, ArrayList(), screenHeight)
    }

    override fun getScreenViewName(): String =
        EventScreenNames.COMPLETED.toString()

    override fun getScreenContexts(): Array<EventContext> {
        // Reports one platform-feature context that carries both the lead-management and
        // lead-status values.
        return arrayOf(PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString()))
    }

    /**
     * Each plugin is handed the fragment, the shared change-attributes view model and the event
     * category. The overflow plugin is added last.
     */
    private fun addFeaturePlugins() {
        val editAttributesRequestMgr = LeadAttributesRequestMgr()
        // The change-attributes view model is built from the presenter's view model and a new
        // LeadAttributesRequestMgr.
        val changeAttributesViewModel = LeadFunctionChangeAttributesViewModel(presenter!!.viewModel, editAttributesRequestMgr)
        (myPresenter as CompletedPresenter).addFunctionPlugin(LeadFunctionSendMessage(this, changeAttributesViewModel, myEventCategory))
        (myPresenter as CompletedPresenter).addFunctionPlugin(LeadFunctionEditNote(this, changeAttributesViewModel, myEventCategory))
        (myPresenter as CompletedPresenter).addFunctionPlugin(LeadFunctionMarkAsFavourite(this, changeAttributesViewModel, myEventCategory))
        (myPresenter as CompletedPresenter).addFunctionPlugin(LeadFunctionRequestRecommendation(this, changeAttributesViewModel, myEventCategory))
        val overflowMenuPlugin = getOverflowMenuPlugin(changeAttributesViewModel)
        (myPresenter as CompletedPresenter).addFunctionPlugin(overflowMenuPlugin)
    }

    private fun getOverflowMenuPlugin(changeAttributesViewModel: LeadFunctionChangeAttributesViewModel): LeadFunctionOverflow {
        // The menu is generated each time it is requested, so it reflects the assignment's current
        // flags.
        return LeadFunctionOverflow(this, object : LeadFunctionOverflow.MenuGenerator {
            override fun generateMenu(assignment: TradieJobAssignment): List<LeadFunctionPlugin<*>> {
                val plugins: MutableList<LeadFunctionPlugin<*>> = ArrayList()
                // Fixed-price assignments only get the call action.
                if (assignment.isFixedPriceModel) {
                    plugins.add(LeadFunctionCallConsumer(this@CompletedLeadFragment, changeAttributesViewModel, myEventCategory, myCallOutcomes))
                } else {
                    // Other assignments get messaging, calling, optional payment and
                    // recommendation actions, then the accepted and hired markers. For example, if
                    // payment collection is unavailable and a recommendation was already
                    // requested, the menu holds four items: send message, call, mark accepted,
                    // mark hired.
                    plugins.add(LeadFunctionSendMessage(this@CompletedLeadFragment, changeAttributesViewModel, myEventCategory))
                    plugins.add(LeadFunctionCallConsumer(this@CompletedLeadFragment, changeAttributesViewModel, myEventCategory, myCallOutcomes))
                    // Whether payment can be collected is decided by the presenter for each
                    // assignment.
                    if ((myPresenter as LeadFunctionPresenter).isCollectPaymentAvailable(assignment)) {
                        plugins.add(LeadFunctionCollectPayment(this@CompletedLeadFragment, changeAttributesViewModel, myEventCategory))
                    }
                    // The recommendation request is offered only until one has been requested.
                    if (!assignment.isRecommendationRequested) {
                        plugins.add(LeadFunctionRequestRecommendation(this@CompletedLeadFragment, changeAttributesViewModel, myEventCategory))
                    }
                    plugins.add(LeadFunctionMarkedAsAccepted(this@CompletedLeadFragment, changeAttributesViewModel, myEventCategory))
                    plugins.add(LeadFunctionMarkedAsHired(this@CompletedLeadFragment, changeAttributesViewModel, myEventCategory))
                }
                return plugins
            }
        })
    }

    companion object {
        fun newInstance(): CompletedLeadFragment {
            // Takes no arguments and sets no argument bundle.
            return CompletedLeadFragment()
        }
    }
}
