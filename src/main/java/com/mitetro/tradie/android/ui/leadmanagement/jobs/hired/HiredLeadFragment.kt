/*
 * Shows the hired-jobs list and wires lead actions onto it. In onCreate, a view model built for
 * the HIRED filter is obtained, a HiredPresenter is made around it and starts observing, and then
 * action plugins are registered on the presenter. onViewCreated fills in the empty state and gives
 * the recycler view a one-column grid layout manager, the adapter from createJobAdapter and an
 * item animator. The overflow plugin builds its menu for each assignment from the pricing model,
 * whether payment can be collected, and whether a recommendation was already requested.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.hired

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
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkAsArchived
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkAsFavourite
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkedAsAccepted
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkedAsCompleted
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionOverflow
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPlugin
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionRequestRecommendation
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionSendMessage

class HiredLeadFragment : LeadFunctionPluginFragment<HiredPresenter>() {

    init {
        // This is set at construction, so the plugins built in onCreate and in the overflow menu
        // all record under the lead management category.
        myEventCategory = EventCategoryImpl.LEAD_MANAGEMENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory ignores modelClass and always returns the component's hiredViewModel. The
        // get call below reads the result as a JobsDetailsViewModel, so hiredViewModel must be of
        // that type or the cast there fails.
        val viewModelFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // A fresh component bound to JobFilter.HIRED is built each time the factory runs.
                val component = DaggerLeadManagementComponent.builder()
                        .withFilter(JobFilter.HIRED)
                        .build()
                val viewModel = component.hiredViewModel
                // ViewModelProvider keeps the model for this fragment across configuration changes
                // and calls the factory only when no model is stored, so initialise runs once per
                // stored model rather than once per onCreate.
                viewModel.initialise()
                return viewModel as T
            }
        }

        val model = ViewModelProviders.of(this, viewModelFactory).get(JobsDetailsViewModel::class.java)
        // The presenter is new on each onCreate, even when the model is reused.
        myPresenter = HiredPresenter(this, model, JobsMgr.getInstance())
        myPresenter.registerObservables()
        // Plugins are added last because addFeaturePlugins asserts that presenter is non-null and
        // reads its view model.
        addFeaturePlugins()
    }

    /**
     * The list layout is inflated through a progress-bar helper, so the ids looked up in
     * onViewCreated must exist in that inflated view.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = ViewUtils.inflateWithProgressBar(
            activity,
            R.layout.fragment_joblist_alltypes,
            container
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both fields are set before super.onViewCreated runs, so that call already sees them;
        // this.view is the view that was just created.
        myEmptyView = this.view?.findViewById(R.id.jobslist_emptyView)
        myJobRecyclerView = this.view?.findViewById(R.id.jobslist_recList)

        super.onViewCreated(view, savedInstanceState)

        // Sets the empty-state title, text and image for the hired list.
        requireView().findViewById<FontableTextView>(R.id.jobslist_lblNoJobsTitle).setText(R.string.empty_list_title_hired)
        requireView().findViewById<FontableTextView>(R.id.jobslist_lblNoJobs).setText(R.string.empty_list_hired)
        requireView().findViewById<ImageView>(R.id.jobslist_ImgNoJobs)
                .setImageResource(R.drawable.ic_no_new_leads_60dp)

        // A span count of 1 lays the grid out as a single column.
        myLayoutManager = GridLayoutManagerWithSmoothScroller(context, 1)
        requireView().findViewById<RecyclerView>(R.id.jobslist_recList)
                .layoutManager = myLayoutManager
        // Attaches the adapter that createJobAdapter assigns to myAdapter.
        requireView().findViewById<RecyclerView>(R.id.jobslist_recList).adapter = myAdapter
        requireView().findViewById<RecyclerView>(R.id.jobslist_recList).itemAnimator = DefaultItemAnimator()
    }

    override fun onDestroyView() {
        // The fragment outlives its view, so the layout manager tied to the destroyed RecyclerView
        // is dropped before the base class tears the view down.
        myLayoutManager = null
        super.onDestroyView()
    }

    /**
     * The presenter is cast to HiredPresenter, so passing any other presenter type throws
     * ClassCastException; the adapter starts with an empty, mutable list.
     */
    override fun createJobAdapter(presenter: JobDetailsPresenter) {
        myAdapter = HiredJobsAdapter(presenter as HiredPresenter, mutableListOf(), screenHeight)
    }

    /**
     * Tracking identifies this screen as HIRED and attaches one platform-feature context carrying
     * the lead management and lead status values.
     */
    override fun getScreenViewName(): String = EventScreenNames.HIRED.toString()
    override fun getScreenContexts(): Array<EventContext> = arrayOf(
            PlatformFeatureContext().addValues(
                    EventPlatformContext.LEAD_MANAGEMENT.toString(),
                    EventPlatformContext.LEAD_STATUS.toString()
            )
    )

    private var myLayoutManager: GridLayoutManager? = null

    private fun addFeaturePlugins() {
        // One attributes view model, wrapping the presenter's view model and a new
        // LeadAttributesRequestMgr, is shared by every plugin registered below, including the ones
        // the overflow menu builds later.
        val viewModel =
                LeadFunctionChangeAttributesViewModel(
                        presenter!!.viewModel,
                        LeadAttributesRequestMgr())

        // Each plugin receives this fragment, the shared view model and the event category;
        // plugins are added in the order written, ending with the overflow plugin.
        myPresenter.apply {
            addFunctionPlugin(
                    LeadFunctionSendMessage(
                            this@HiredLeadFragment,
                            viewModel,
                            myEventCategory)
            )
        }

        myPresenter.apply {
            addFunctionPlugin(
                    LeadFunctionSendMessage(
                            this@HiredLeadFragment,
                            viewModel,
                            myEventCategory)
            )
        }

        myPresenter.apply {
            addFunctionPlugin(
                    LeadFunctionEditNote(
                            this@HiredLeadFragment,
                            viewModel,
                            myEventCategory))
        }

        myPresenter.apply {
            addFunctionPlugin(
                    LeadFunctionMarkAsFavourite(
                            this@HiredLeadFragment,
                            viewModel,
                            myEventCategory))
        }

        myPresenter.apply {
            addFunctionPlugin(
                    LeadFunctionCollectPayment(
                            this@HiredLeadFragment,
                            viewModel,
                            myEventCategory))
        }

        myPresenter.apply {
            addFunctionPlugin(
                    LeadFunctionMarkedAsCompleted(
                            this@HiredLeadFragment,
                            viewModel,
                            myEventCategory))
        }

        myPresenter.apply {
            addFunctionPlugin(
                    getOverflowMenuPlugin(viewModel))
        }
    }

    /**
     * The overflow plugin holds a generator rather than a fixed list, so its entries are rebuilt
     * from the assignment, as new plugin instances, each time generateMenu is called.
     */
    private fun getOverflowMenuPlugin(viewModel: LeadFunctionChangeAttributesViewModel) =
            LeadFunctionOverflow(this, object : LeadFunctionOverflow.MenuGenerator {
                override fun generateMenu(
                        assignment: TradieJobAssignment
                ): List<LeadFunctionPlugin<*>> {
                    val plugins = mutableListOf<LeadFunctionPlugin<*>>()

                    // Fixed-price assignments get just two entries: call consumer and mark as
                    // completed.
                    if (assignment.isFixedPriceModel) {
                        plugins.add(
                                LeadFunctionCallConsumer(
                                        this@HiredLeadFragment,
                                        viewModel,
                                        myEventCategory,
                                        myCallOutcomes)
                        )
                        plugins.add(LeadFunctionMarkedAsCompleted(
                                this@HiredLeadFragment,
                                viewModel,
                                myEventCategory))
                    } else {
                        // Other assignments get five to seven entries, in this order: message,
                        // call, collect payment when the presenter allows it, request
                        // recommendation when none has been requested, accepted, completed and
                        // archived. For example, with payment unavailable and a recommendation
                        // already requested, the menu has five entries.
                        plugins.add(LeadFunctionSendMessage(
                                this@HiredLeadFragment,
                                viewModel,
                                myEventCategory))

                        plugins.add(LeadFunctionCallConsumer(
                                this@HiredLeadFragment,
                                viewModel,
                                myEventCategory,
                                myCallOutcomes))

                        // The presenter, viewed as a LeadFunctionPresenter, decides for each
                        // assignment whether payment collection is offered.
                        if (myPresenter.let { presenter -> presenter as LeadFunctionPresenter }
                                .isCollectPaymentAvailable(assignment)) {
                            plugins.add(LeadFunctionCollectPayment(
                                    this@HiredLeadFragment,
                                    viewModel,
                                    myEventCategory))
                        }

                        // Once a recommendation has been requested, this entry is left out.
                        if (!assignment.isRecommendationRequested) {
                            plugins.add(LeadFunctionRequestRecommendation(
                                    this@HiredLeadFragment,
                                    viewModel,
                                    myEventCategory))
                        }

                        plugins.add(LeadFunctionMarkedAsAccepted(
                                this@HiredLeadFragment,
                                viewModel,
                                myEventCategory))

                        plugins.add(LeadFunctionMarkedAsCompleted(
                                this@HiredLeadFragment,
                                viewModel,
                                myEventCategory))

                        plugins.add(LeadFunctionMarkAsArchived(
                                this@HiredLeadFragment,
                                viewModel,
                                myEventCategory))
                    }

                    // The list is never empty, since every branch adds at least two entries.
                    return plugins
                }
            })

    /**
     * newInstance takes no arguments and sets none on the fragment, so all set-up happens in
     * onCreate and onViewCreated.
     */
    companion object {

        /**
         * Returns a new instance of this fragment.
         */
        fun newInstance(): HiredLeadFragment {
            return HiredLeadFragment()
        }
    }

}
