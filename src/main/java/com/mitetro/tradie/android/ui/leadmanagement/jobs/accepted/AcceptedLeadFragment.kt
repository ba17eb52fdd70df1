/*
 * Shows the list of accepted job assignments and wires up the actions a tradie can take on each
 * one. onCreate builds a JobsDetailsViewModel filtered to accepted jobs through the Dagger
 * component and wraps it in an AcceptedPresenter. It then registers the presenter's observables
 * and attaches the action plugins, which all share one attribute-changing view model.
 * onViewCreated sets the empty-state texts and connects the recycler view to a single-column
 * layout manager and to the AcceptedJobsAdapter that createJobAdapter builds from the presenter.
 * The overflow plugin builds its menu separately for each assignment, based on its pricing model
 * and flags.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.accepted

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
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
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkAsArchived
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkAsFavourite
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkedAsCompleted
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkedAsHired
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionOverflow
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPlugin
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionReportLead
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionRequestRecommendation
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionSendMessage

class AcceptedLeadFragment : LeadFunctionPluginFragment<AcceptedPresenter>() {

    /**
     * Held only while the view exists: it is set in onViewCreated and cleared in onDestroyView.
     */
    private var myLayoutManager: GridLayoutManager? = null

    /**
     * Runs at construction, before onCreate, so every plugin built in addFeaturePlugins and in the
     * overflow menu receives the lead-management category.
     */
    init {
        myEventCategory = EventCategoryImpl.LEAD_MANAGEMENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider calls this factory only when the fragment's store has no
        // JobsDetailsViewModel yet. So initialise() runs once per view model, and a recreated
        // fragment reuses the existing, already initialised instance.
        val viewModelFactory = object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always returns the accepted-jobs view model, so
            // the unchecked cast holds only for requests of JobsDetailsViewModel, as made below.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = DaggerLeadManagementComponent
                .builder()
                .withFilter(JobFilter.ACCEPTED)
                .build()
                .acceptedViewModel.apply {
                    initialise()
                } as T
        }
        val viewModel = ViewModelProvider(this, viewModelFactory).get(JobsDetailsViewModel::class.java)

        // The presenter must exist before addFeaturePlugins, which reads its view model and
        // registers plugins on it. Its observables are registered before any plugin is added.
        myPresenter =
            AcceptedPresenter(this, viewModel, JobsMgr.getInstance())
        myPresenter!!.registerObservables()
        addFeaturePlugins()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_joblist_alltypes, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both are assigned before calling super, so they are already set when the base class's
        // onViewCreated runs.
        myEmptyView = requireView().findViewById(R.id.jobslist_emptyView)
        myJobRecyclerView = requireView().findViewById(R.id.jobslist_recList)
        super.onViewCreated(view, savedInstanceState)

        (requireView().findViewById<View>(R.id.jobslist_lblNoJobsTitle) as FontableTextView).setText(R.string.empty_list_title_accepted)

        (requireView().findViewById<View>(R.id.jobslist_lblNoJobs) as FontableTextView).setText(R.string.empty_list_accepted)

        (requireView().findViewById<View>(R.id.jobslist_ImgNoJobs) as ImageView).setImageResource(R.drawable.ic_no_new_leads_60dp)

        // A span count of 1 gives a single-column list.
        myLayoutManager = GridLayoutManagerWithSmoothScroller(context, 1)

        (requireView().findViewById<View>(R.id.jobslist_recList) as RecyclerView).layoutManager = myLayoutManager
        (requireView().findViewById<View>(R.id.jobslist_recList) as RecyclerView).adapter = myAdapter
        (requireView().findViewById<View>(R.id.jobslist_recList) as RecyclerView).itemAnimator = DefaultItemAnimator()
    }

    override fun onDestroyView() {
        // Drops the reference so the fragment does not keep the layout manager of a destroyed
        // view; onViewCreated creates a fresh one.
        myLayoutManager = null
        super.onDestroyView()
    }

    /**
     * Starts with an empty list. The cast assumes that the presenter passed in is the
     * AcceptedPresenter created in onCreate.
     */
    override fun createJobAdapter(presenter: JobDetailsPresenter) {
        myAdapter = AcceptedJobsAdapter(presenter as AcceptedPresenter, ArrayList(), screenHeight)
    }

    override fun getScreenViewName(): String {
        return EventScreenNames.ACCEPTED.toString()
    }

    override fun getScreenContexts(): Array<EventContext> {
        // Returns one context that carries both the lead-management and the lead-status platform
        // values.
        val platformContext = PlatformFeatureContext().addValues(
            EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString()
        )

        return arrayOf<EventContext>(platformContext)
    }

    private fun addFeaturePlugins() {
        // One LeadFunctionChangeAttributesViewModel, built on the presenter's view model, is
        // shared by every plugin here and by the overflow menu items. The overflow plugin is added
        // last, after send message, edit note, mark as hired and mark as favourite.
        val viewModel = LeadFunctionChangeAttributesViewModel(presenter!!.viewModel, LeadAttributesRequestMgr())

        (myPresenter as AcceptedPresenter).addFunctionPlugin(
            LeadFunctionSendMessage(
                this,
                viewModel,
                myEventCategory
            )
        )
        (myPresenter as AcceptedPresenter).addFunctionPlugin(
            LeadFunctionEditNote(
                this,
                viewModel,
                myEventCategory
            )
        )
        (myPresenter as AcceptedPresenter).addFunctionPlugin(
            LeadFunctionMarkedAsHired(this, viewModel, myEventCategory)
        )
        (myPresenter as AcceptedPresenter).addFunctionPlugin(
            LeadFunctionMarkAsFavourite(this, viewModel, myEventCategory)
        )

        (myPresenter as AcceptedPresenter).addFunctionPlugin(getOverflowMenuPlugin(viewModel))
    }

    private fun getOverflowMenuPlugin(viewModel: LeadFunctionChangeAttributesViewModel) : LeadFunctionOverflow {

        val overflowMenuGenerator = object : LeadFunctionOverflow.MenuGenerator {

            // Called with a single assignment, and returns fresh plugin instances on each call.
            override fun generateMenu(assignment: TradieJobAssignment): List<LeadFunctionPlugin<*>> {
                val menuItems: MutableList<LeadFunctionPlugin<*>> = ArrayList()
                // Fixed-price assignments get only the call action.
                if (assignment.isFixedPriceModel) {
                    menuItems.add(
                        LeadFunctionCallConsumer(
                            this@AcceptedLeadFragment,
                            viewModel,
                            myEventCategory,
                            myCallOutcomes
                        )
                    )
                } else {
                    // Other assignments always get send message, call, hired, completed and
                    // archived, in that order, plus up to three conditional items. For example, an
                    // assignment with payment collection unavailable, a recommendation already
                    // requested and no dispute button gets 5 items; with all three conditions met
                    // it gets 8.
                    menuItems.add(
                        LeadFunctionSendMessage(
                            this@AcceptedLeadFragment,
                            viewModel,
                            myEventCategory
                        )
                    )
                    menuItems.add(
                        LeadFunctionCallConsumer(
                            this@AcceptedLeadFragment,
                            viewModel,
                            myEventCategory,
                            myCallOutcomes
                        )
                    )
                    // Whether payment collection is offered is decided by the presenter for this
                    // assignment.
                    if ((myPresenter as LeadFunctionPresenter).isCollectPaymentAvailable(assignment)) menuItems.add(
                        LeadFunctionCollectPayment(
                            this@AcceptedLeadFragment,
                            viewModel,
                            myEventCategory
                        )
                    )
                    // Offered only until a recommendation has been requested.
                    if (!assignment.isRecommendationRequested) menuItems.add(
                        LeadFunctionRequestRecommendation(
                            this@AcceptedLeadFragment,
                            viewModel,
                            myEventCategory
                        )
                    )
                    menuItems.add(
                        LeadFunctionMarkedAsHired(
                            this@AcceptedLeadFragment,
                            viewModel,
                            myEventCategory
                        )
                    )
                    menuItems.add(
                        LeadFunctionMarkedAsCompleted(
                            this@AcceptedLeadFragment,
                            viewModel,
                            myEventCategory
                        )
                    )
                    menuItems.add(
                        LeadFunctionMarkAsArchived(
                            this@AcceptedLeadFragment,
                            viewModel,
                            myEventCategory
                        )
                    )
                    // Report is shown only when the assignment's dispute flag allows it.
                    if (assignment.isLeadDisputeShowButton) menuItems.add(
                        LeadFunctionReportLead(
                            this@AcceptedLeadFragment,
                            viewModel,
                            myEventCategory
                        )
                    )
                }
                return menuItems
            }
        }

        return LeadFunctionOverflow(this, overflowMenuGenerator)
    }

    companion object {
        /**
         * Builds the fragment with no arguments bundle; all of its setup happens in its lifecycle
         * methods.
         */
        fun newInstance(): AcceptedLeadFragment {
            return AcceptedLeadFragment()
        }
    }
}
