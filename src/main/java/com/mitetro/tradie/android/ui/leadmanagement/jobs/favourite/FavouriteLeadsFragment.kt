/*
 * Shows the tradie's favourite leads as a list and attaches the actions that can be taken on each
 * lead. onCreate gets a JobsDetailsViewModel from a Dagger component built with
 * JobFilter.FAVOURITE and wraps it in a FavouriteLeadsPresenter, which registers its observables.
 * It then adds the lead function plugins to that presenter. onViewCreated fills in the empty-list
 * fields before calling super, then sets the favourite-specific empty-state text and a one-column
 * grid layout. The overflow plugin builds its menu anew for each assignment, based on pricing
 * model, payment availability, recommendation state, tradie status and the archived attribute.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.favourite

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
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsFragment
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
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkedAsHired
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionOverflow
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPlugin
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionReportLead
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionRequestRecommendation
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionSendMessage
import java.util.ArrayList

class FavouriteLeadsFragment : LeadFunctionPluginFragment<FavouriteLeadsPresenter>() {

    /**
     * Created in onViewCreated; because it is lateinit, reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var myLayoutManager: GridLayoutManager

    init {
        // The init block runs before onCreate, so the category is already set when
        // addFeaturePlugins passes myEventCategory to every plugin.
        myEventCategory = EventCategoryImpl.LEAD_MANAGEMENT
    }

    /**
     * Sets the title, creates the favourite leads view model and presenter and registers the lead function plugins.
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.setTitle(R.string.title_activity_favourite)

        // ViewModelProvider calls this factory only when the fragment's ViewModelStore has no
        // JobsDetailsViewModel yet. On recreation the stored model is returned instead, so
        // initialise() runs once per stored model rather than once per onCreate.
        val favouriteLeadsViewModel = ViewModelProvider(this,
                object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        val model: JobsDetailsViewModel = DaggerLeadManagementComponent.builder()
                                .withFilter(JobFilter.FAVOURITE)
                                .build()
                                .favouriteLeadsViewModel
                        // The model is initialised before it is returned, so the presenter built
                        // below always receives an initialised model.
                        model.initialise()
                        return model as T
                    }
                }).get(JobsDetailsViewModel::class.java)

        // The presenter must be assigned before addFeaturePlugins, which dereferences myPresenter
        // with !! and would throw NullPointerException if it were still null.
        myPresenter = FavouriteLeadsPresenter(this, favouriteLeadsViewModel, JobsMgr.getInstance())
        myPresenter?.registerObservables()
        addFeaturePlugins()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_joblist_alltypes, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both fields are assigned before super.onViewCreated, so they are already populated when
        // the superclass method runs. getView() here returns the view produced by onCreateView.
        myEmptyView = getView()?.findViewById(R.id.jobslist_emptyView)
        myJobRecyclerView = getView()?.findViewById(R.id.jobslist_recList)
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FontableTextView>(R.id.jobslist_lblNoJobsTitle).setText(R.string.empty_list_title_favourite)
        requireView().findViewById<FontableTextView>(R.id.jobslist_lblNoJobs).setText(R.string.empty_list_favourite)
        requireView().findViewById<ImageView>(R.id.jobslist_ImgNoJobs).setImageResource(R.drawable.ic_no_new_leads_60dp)

        // A span count of 1 makes the grid a single-column vertical list.
        myLayoutManager = GridLayoutManagerWithSmoothScroller(context, 1)
        requireView().findViewById<RecyclerView>(R.id.jobslist_recList).layoutManager = myLayoutManager
        // Uses whatever adapter createJobAdapter last stored in myAdapter; if it has not run yet,
        // this value is whatever myAdapter holds at that point.
        requireView().findViewById<RecyclerView>(R.id.jobslist_recList).adapter = myAdapter
        requireView().findViewById<RecyclerView>(R.id.jobslist_recList).itemAnimator = DefaultItemAnimator()
    }

    override fun createJobAdapter(presenter: JobDetailsPresenter) {
        // The adapter starts with an empty list. The cast throws ClassCastException if a presenter
        // of any other type is passed in.
        myAdapter = FavouriteLeadsAdapter(presenter as FavouriteLeadsPresenter, java.util.ArrayList(), screenHeight)
    }

    override fun getScreenViewName(): String {
        // The tracked screen name reuses the same string resource as the activity title set in
        // onCreate.
        return getString(R.string.title_activity_favourite)
    }
    /**
     * Returns one platform feature context carrying both the lead management and lead status
     * values.
     */
    override fun getScreenContexts(): Array<EventContext> {
        val context: EventContext = PlatformFeatureContext()
            .addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString())
        return arrayOf(context)
    }

    companion object {
        /**
         * Takes no arguments and sets no fragment arguments, so every instance starts from the
         * same state.
         */
        fun newInstance(): FavouriteLeadsFragment {
            return FavouriteLeadsFragment()
        }
    }

    private fun addFeaturePlugins() {
        // A single change-attributes view model is shared by every top-level plugin and by the
        // overflow menu. getPresenter()!! throws if no presenter has been set.
        val changeAttributesViewModel = LeadFunctionChangeAttributesViewModel(this.getPresenter()!!.viewModel, LeadAttributesRequestMgr())

        // Send message
        myPresenter!!.addFunctionPlugin(LeadFunctionSendMessage(this, changeAttributesViewModel, myEventCategory))
        // Edit Note
        myPresenter!!.addFunctionPlugin(LeadFunctionEditNote(this, changeAttributesViewModel, myEventCategory))
        // Marked as hired
        myPresenter!!.addFunctionPlugin(LeadFunctionMarkedAsHired(this, changeAttributesViewModel, myEventCategory))
        // Mark as favourite
        myPresenter!!.addFunctionPlugin(LeadFunctionMarkAsFavourite(this, changeAttributesViewModel, myEventCategory))
        // The overflow menu
        myPresenter!!.addFunctionPlugin(getOverflowMenuPlugin(changeAttributesViewModel))

        // Collect payment
        myPresenter!!.addFunctionPlugin(LeadFunctionCollectPayment(this, changeAttributesViewModel, myEventCategory))
        // Request recommendation
        myPresenter!!.addFunctionPlugin(LeadFunctionRequestRecommendation(this, changeAttributesViewModel, myEventCategory))
    }

    /**
     * Wraps a MenuGenerator, so the overflow entries are decided per assignment each time a menu
     * is generated rather than fixed at registration.
     */
    private fun getOverflowMenuPlugin(viewModel: LeadFunctionChangeAttributesViewModel): LeadFunctionOverflow {
        return LeadFunctionOverflow(this, object : LeadFunctionOverflow.MenuGenerator {
            // A new list is built on each call. Example: a non-fixed-price ACCEPTED lead, not
            // archived, with no recommendation requested and collect payment unavailable, gets
            // SendMessage, CallConsumer, RequestRecommendation, MarkedAsHired, MarkedAsCompleted,
            // MarkAsArchived and ReportLead, seven entries. A fixed-price lead gets only
            // CallConsumer.
            override fun generateMenu(assignment: TradieJobAssignment): List<LeadFunctionPlugin<*>> {
                val functionPlugins: MutableList<LeadFunctionPlugin<*>> = ArrayList()
                if(assignment.isFixedPriceModel) {
                    // The only thing for fixed price leads is a call handler
                    functionPlugins.add(LeadFunctionCallConsumer(this@FavouriteLeadsFragment, viewModel, myEventCategory, myCallOutcomes))
                    // Then we are done.
                } else {
                    // Send message and call consumer
                    functionPlugins.add(LeadFunctionSendMessage(this@FavouriteLeadsFragment, viewModel, myEventCategory))
                    functionPlugins.add(LeadFunctionCallConsumer(this@FavouriteLeadsFragment, viewModel, myEventCategory, myCallOutcomes))
                    // The cast works because FavouriteLeadsPresenter extends
                    // LeadFunctionPresenter. Collect payment is offered only when the presenter
                    // reports it is available for this assignment.
                    if ((myPresenter as LeadFunctionPresenter).isCollectPaymentAvailable(assignment)) {
                        functionPlugins.add(LeadFunctionCollectPayment(this@FavouriteLeadsFragment, viewModel, myEventCategory))
                    }
                    // Request recommendation
                    if (!assignment.isRecommendationRequested) {
                        // Offered only while no recommendation has been requested, so a lead that
                        // already has one omits this entry.
                        functionPlugins.add(LeadFunctionRequestRecommendation(this@FavouriteLeadsFragment, viewModel, myEventCategory))
                    }
                    // Status-dependent entries are appended last, after the messaging, call,
                    // payment and recommendation entries.
                    addStatusSpecificPlugins(functionPlugins, assignment)
                }
                return functionPlugins
            }
            private fun addStatusSpecificPlugins(functionPlugins: MutableList<LeadFunctionPlugin<*>>, assignment: TradieJobAssignment) {
                // The fragment is typed as JobsDetailsFragment only to read myEventCategory. It is
                // the same fragment, so the category matches the one used elsewhere in this menu.
                val fragment: JobsDetailsFragment<*> = this@FavouriteLeadsFragment
                val dataModel = viewModel
                /** Adds the menu items that fit the tradie status of the assignment
                 */
                // Accepted - can mark as hired or completed, archive and report lead
                if (assignment.tradieStatus == TradieJobAssignment.TradieStatus.ACCEPTED) {
                    functionPlugins.add(LeadFunctionMarkedAsHired(this@FavouriteLeadsFragment, dataModel, fragment.myEventCategory))
                    functionPlugins.add(LeadFunctionMarkedAsCompleted(this@FavouriteLeadsFragment, dataModel, fragment.myEventCategory))
                    // Archive and report are offered only for accepted leads that are not already
                    // archived; archived accepted leads get only the hired and completed moves.
                    if (!assignment.containAttribute(TradieJobAssignment.Attribute.ARCHIVED)) {
                        functionPlugins.add(LeadFunctionMarkAsArchived(this@FavouriteLeadsFragment, dataModel, fragment.myEventCategory))
                        functionPlugins.add(LeadFunctionReportLead(this@FavouriteLeadsFragment, dataModel, fragment.myEventCategory))
                    }
                } else if (assignment.tradieStatus == TradieJobAssignment.TradieStatus.MARKED_AS_HIRED) {
                    // A hired lead can move back to accepted or forward to completed; archive is
                    // added if not archived, but report lead is never offered here.
                    functionPlugins.add(LeadFunctionMarkedAsAccepted(this@FavouriteLeadsFragment, dataModel, fragment.myEventCategory))
                    functionPlugins.add(LeadFunctionMarkedAsCompleted(this@FavouriteLeadsFragment, dataModel, fragment.myEventCategory))
                    // Mark as archived
                    if (!assignment.containAttribute(TradieJobAssignment.Attribute.ARCHIVED)) {
                        functionPlugins.add(LeadFunctionMarkAsArchived(this@FavouriteLeadsFragment, dataModel, fragment.myEventCategory))
                    }
                } else if (assignment.tradieStatus == TradieJobAssignment.TradieStatus.MARKED_AS_COMPLETED) {
                    // A completed lead can move back to accepted or hired and is offered no
                    // archive entry. Any status other than these three adds no status-specific
                    // entries.
                    functionPlugins.add(LeadFunctionMarkedAsAccepted(this@FavouriteLeadsFragment, dataModel, fragment.myEventCategory))
                    functionPlugins.add(LeadFunctionMarkedAsHired(this@FavouriteLeadsFragment, dataModel, fragment.myEventCategory))
                }
            }
        })
    }
}
