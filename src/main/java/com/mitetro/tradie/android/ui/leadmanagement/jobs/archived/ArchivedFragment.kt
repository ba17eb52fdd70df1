/*
 * Shows archived job leads as a single-column list and wires up the lead actions that can be taken
 * on them. During onCreate it gets a JobsDetailsViewModel built for the ARCHIVED filter, wraps it
 * in an ArchivedPresenter, registers the presenter's observables and then attaches the note and
 * overflow-menu plugins, which need the presenter's view model. onViewCreated later binds the
 * empty-state views, a one-column grid layout and the adapter that createJobAdapter builds around
 * the presenter. Event tracking reads this screen's name and contexts from the two tracking
 * overrides.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.archived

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
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionChangeAttributesViewModel
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionEditNote
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkedAsAccepted
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkedAsCompleted
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionMarkedAsHired
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionOverflow
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPlugin
import java.util.ArrayList

class ArchivedFragment : LeadFunctionPluginFragment<ArchivedPresenter>() {
    private lateinit var myLayoutManager: GridLayoutManager

    /**
     * Runs at construction, so the category is already set when onCreate passes it to each lead
     * function plugin.
     */
    init {
        myEventCategory = EventCategoryImpl.LEAD_MANAGEMENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        // The fragment may not be attached to an activity yet, and in that case the title is not
        // set.
        if (activity != null) {
            activity.setTitle(R.string.title_activity_archived)
        }

        // Set up our presenter and model...
        val vmFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                val archivedModel =
                    DaggerLeadManagementComponent.builder()
                        .withFilter(JobFilter.ARCHIVED).build().archivedViewModel
                archivedModel.initialise()
                return archivedModel as T
            }
        }
        val jobsDetailsModel =
            ViewModelProviders.of(this, vmFactory).get(JobsDetailsViewModel::class.java)
        // The presenter must exist before addFeaturePlugins runs, because that method reads
        // presenter!!.viewModel and registers plugins on myPresenter.
        myPresenter = ArchivedPresenter(this, jobsDetailsModel, JobsMgr.getInstance())
        myPresenter.registerObservables()

        addFeaturePlugins()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_joblist_alltypes, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These fields are assigned before super.onViewCreated, so they are already set if the
        // base implementation reads them.
        myEmptyView = requireView().findViewById(R.id.jobslist_emptyView)
        myJobRecyclerView = requireView().findViewById(R.id.jobslist_recList)
        super.onViewCreated(view, savedInstanceState)

        // Set the 'empty list' title, text and image...
        requireView().findViewById<FontableTextView>(R.id.jobslist_lblNoJobsTitle).setText(R.string.empty_list_title_leads)
        requireView().findViewById<FontableTextView>(R.id.jobslist_lblNoJobs).setText(R.string.empty_list_leads)
        requireView().findViewById<ImageView>(R.id.jobslist_ImgNoJobs).setImageResource(R.drawable.ic_no_new_leads_60dp)
        // A span count of 1 gives a single-column list.
        myLayoutManager = GridLayoutManagerWithSmoothScroller(context, 1)
        requireView().findViewById<RecyclerView>(R.id.jobslist_recList).layoutManager = myLayoutManager
        requireView().findViewById<RecyclerView>(R.id.jobslist_recList).adapter = myAdapter
        requireView().findViewById<RecyclerView>(R.id.jobslist_recList).itemAnimator = DefaultItemAnimator()
    }

    /**
     * The list starts empty. The presenter passed in is cast to ArchivedPresenter, so it must be
     * one, as the presenter created in onCreate is.
     */
    override fun createJobAdapter(presenter: JobDetailsPresenter) {
        myAdapter = ArchivedJobsAdapter(
                presenter as ArchivedPresenter,
                ArrayList(),
                screenHeight
        )
    }

    override fun getScreenViewName(): String {
        return EventScreenNames.ARCHIVED.toString()
    }

    /**
     * Reports one context that tags this screen with both the lead-management and lead-status
     * platform values.
     */
    override fun getScreenContexts(): Array<EventContext?> {
        val context = PlatformFeatureContext()
                .addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString())
        return arrayOf<EventContext?>(context)
    }

    /**
     * Both plugins share one attributes view model built on the presenter's view model, so the
     * note editor and the overflow actions go through the same request manager.
     */
    private fun addFeaturePlugins() {
        val requestMgr = LeadAttributesRequestMgr()
        val attributesModel = LeadFunctionChangeAttributesViewModel(
                presenter!!.viewModel, requestMgr
        )

        myPresenter.addFunctionPlugin(
                LeadFunctionEditNote(
                        this, attributesModel, myEventCategory
                )
        )
        myPresenter.addFunctionPlugin(
                getOverflowMenuPlugin(
                        attributesModel
                )
        )
    }

    private fun getOverflowMenuPlugin(
            viewModel: LeadFunctionChangeAttributesViewModel
    ): LeadFunctionOverflow {
        val generator: LeadFunctionOverflow.MenuGenerator = object : LeadFunctionOverflow.MenuGenerator {
            // The assignment is not consulted: every call builds new instances of the same three
            // actions, accepted, hired and completed, in that order.
            override fun generateMenu(assignment: TradieJobAssignment): List<LeadFunctionPlugin<*>> {
                val functions: MutableList<LeadFunctionPlugin<*>> = ArrayList()
                functions.add(
                        LeadFunctionMarkedAsAccepted(this@ArchivedFragment, viewModel, myEventCategory)
                )
                functions.add(
                        LeadFunctionMarkedAsHired(this@ArchivedFragment, viewModel, myEventCategory)
                )
                functions.add(
                        LeadFunctionMarkedAsCompleted(this@ArchivedFragment, viewModel, myEventCategory)
                )
                return functions
            }
        }
        // The generator goes to the overflow plugin, which addFeaturePlugins registers on the
        // presenter like the note plugin.
        return LeadFunctionOverflow(this, generator)
    }

    companion object {
        /**
         * Creates the fragment with no arguments bundle, because all setup happens in the
         * lifecycle callbacks.
         */
        fun newInstance(): ArchivedFragment {
            return ArchivedFragment()
        }
    }
}
