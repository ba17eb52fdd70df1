/*
 * Shows a single-column list of lead search results, with per-lead actions added as function
 * plugins. onCreate builds a search-filtered LeadsSearcherViewModel through a ViewModelProvider
 * factory, wraps it in a SearchLeadsPresenter with this fragment as the contract, and registers
 * the plugins. The order in onCreate matters: the presenter must exist and carry the event
 * category before addFeaturePlugins reads them. The host calls searchLeads, which forwards the
 * query through the presenter to the view model. onViewCreated wires the recycler view, the
 * adapter from createJobAdapter and the search-specific empty state.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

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
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobDetailsPresenter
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
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionReportLead
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionRequestRecommendation
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionSendMessage

/**
 * Supplies the search screen name and contexts for tracking, and builds the overflow menu per
 * lead.
 */
class SearchLeadsFragment : LeadFunctionPluginFragment<SearchLeadsPresenter>() {
  init {
    // Set in init so the category already exists when onCreate copies it onto the presenter.
    myEventCategory = TradieEventCategory.SEARCH
  }

  /**
   * Kept as a field so the same manager set on the recycler view stays reachable after
   * onViewCreated.
   */
  private var myLayoutManager: GridLayoutManager? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // ViewModelProvider calls the factory only when this fragment has no stored
    // LeadsSearcherViewModel, so a view model kept across recreation is reused and not built or
    // initialised again.
    val myViewModel =
      ViewModelProvider(this, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
          // A new component is built with JobFilter.SEARCH for each view model the factory
          // creates.
          val leadsSearcherViewModel =
            DaggerLeadManagementComponent.builder().withFilter(JobFilter.SEARCH).build()
              .searchLeadsViewModel
          // initialise runs once here, before the provider hands the view model out.
          leadsSearcherViewModel.initialise()
          return leadsSearcherViewModel as T
        }
      }).get(
        LeadsSearcherViewModel::class.java
      )

    // One JobsMgr instance is obtained here and passed to the presenter.
    val jobsMgr = JobsMgr.getInstance()
    myPresenter = SearchLeadsPresenter(this, myViewModel, jobsMgr)
    // Observables are registered right after construction, before any search query can arrive.
    myPresenter.registerObservables()
    // This must come before addFeaturePlugins, since every plugin there is built with
    // myPresenter.myEventCategory.
    myPresenter.myEventCategory = myEventCategory
    // Called last, because the plugins need the presenter and its view model to be set already.
    addFeaturePlugins()
  }

  /**
   * Host entry point: each call hands the query to the presenter, which passes it to the view
   * model.
   */
  fun searchLeads(searchQuery: String) {
    myPresenter.searchLeads(searchQuery)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The layout is inflated through ViewUtils.inflateWithProgressBar, not with the given
    // inflater.
    val rootView = ViewUtils.inflateWithProgressBar(
      activity, R.layout.fragment_joblist_alltypes, container
    )
    return rootView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The empty view and recycler view are assigned before super.onViewCreated, so the superclass
    // already sees them when it runs.
    myEmptyView = getView()?.findViewById<ViewGroup>(R.id.jobslist_emptyView)
    myJobRecyclerView = getView()?.findViewById<RecyclerView>(R.id.jobslist_recList)
    super.onViewCreated(view, savedInstanceState)

    (getView()?.findViewById<View>(R.id.jobslist_lblNoJobsTitle) as FontableTextView).setText(
      R.string.empty_list_title_search
    )
    (getView()?.findViewById<View>(R.id.jobslist_lblNoJobs) as FontableTextView).setText(R.string.empty_list_search)
    (getView()?.findViewById<View>(R.id.jobslist_ImgNoJobs) as ImageView).setImageResource(R.drawable.ic_search_gray_48dp)

    // A span count of 1 makes the grid a single column, so each result takes a full row.
    myLayoutManager = GridLayoutManagerWithSmoothScroller(context, 1)
    (getView()?.findViewById<View>(R.id.jobslist_recList) as RecyclerView).layoutManager = myLayoutManager
    (getView()?.findViewById<View>(R.id.jobslist_recList) as RecyclerView).adapter = myAdapter
    (getView()?.findViewById<View>(R.id.jobslist_recList) as RecyclerView).itemAnimator = DefaultItemAnimator()
  }

  /**
   * The adapter starts with an empty list and gets screenHeight. The cast assumes the presenter
   * passed in is this screen's SearchLeadsPresenter.
   */
  override fun createJobAdapter(presenter: JobDetailsPresenter) {
    myAdapter = SearchLeadsAdapter(
      presenter as SearchLeadsPresenter, ArrayList(), screenHeight
    )
  }

  /**
   * The screen name and contexts below tag this fragment's tracked events as search within lead
   * management.
   */
  public override fun getScreenViewName(): String {
    return EventScreenNames.SEARCH.toString()
  }

  public override fun getScreenContexts(): Array<EventContext?> {
      val platformFeatureContext = PlatformFeatureContext().addValues(
          EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.SEARCH.toString()
      )

      // The array holds exactly one context, carrying both the lead-management and search values.
      return arrayOf(platformFeatureContext)
  }

  /**
   * All plugins share one LeadFunctionChangeAttributesViewModel and one LeadAttributesRequestMgr
   * created here.
   */
  private fun addFeaturePlugins() {
    val leadAttributesRequestMgr = LeadAttributesRequestMgr()
    // presenter!! throws if presenter is null when this runs. It is called only from onCreate,
    // after the presenter is assigned.
    val viewModel = LeadFunctionChangeAttributesViewModel(
      presenter!!.viewModel, leadAttributesRequestMgr
    )
    myPresenter.addFunctionPlugin(
      LeadFunctionSendMessage(
        this, viewModel, myPresenter.myEventCategory
      )
    )
    myPresenter.addFunctionPlugin(
      LeadFunctionEditNote(
        this, viewModel, myPresenter.myEventCategory
      )
    )

    myPresenter.addFunctionPlugin(
      LeadFunctionMarkedAsHired(
        this, viewModel, myPresenter.myEventCategory
      )
    )
    myPresenter.addFunctionPlugin(
      LeadFunctionMarkedAsCompleted(
        this, viewModel, myPresenter.myEventCategory
      )
    )
    myPresenter.addFunctionPlugin(
      LeadFunctionMarkAsFavourite(
        this, viewModel, myPresenter.myEventCategory
      )
    )
    // The overflow plugin is added between favourite and collect payment. Its menu is built per
    // lead by getOverflowMenuPlugin.
    myPresenter.addFunctionPlugin(getOverflowMenuPlugin( viewModel))
    myPresenter.addFunctionPlugin(
      LeadFunctionCollectPayment(
        this, viewModel, myPresenter.myEventCategory
      )
    )
    myPresenter.addFunctionPlugin(
      LeadFunctionRequestRecommendation(
        this, viewModel, myPresenter.myEventCategory
      )
    )
  }

  // Overflow menu plugin
  private fun getOverflowMenuPlugin(viewModel: LeadFunctionChangeAttributesViewModel): LeadFunctionOverflow {
      // Builds the overflow options for the given lead
      return LeadFunctionOverflow(
          this, object : LeadFunctionOverflow.MenuGenerator {
           // A new list is built on every call, so the fixed-price, payment and recommendation
           // checks reflect the assignment's current state.
           override fun generateMenu(assignment: TradieJobAssignment): MutableList<LeadFunctionPlugin<*>> {
              // Worked example: a fixed-price lead gives 2 entries (call, completed). Otherwise
              // there are 6 fixed entries, plus collect payment and request recommendation when
              // they apply, so at most 8.
              val overflowOptions = ArrayList<LeadFunctionPlugin<*>>()

              // If this is a fixed price lead, only give the call and 'mark as completed' options
              if (assignment.isFixedPriceModel) {
                  overflowOptions.add(
                      LeadFunctionCallConsumer(
                          this@SearchLeadsFragment, viewModel, myEventCategory, myCallOutcomes
                      )
                  )
                  overflowOptions.add(
                      LeadFunctionMarkedAsCompleted(
                          this@SearchLeadsFragment, viewModel, myEventCategory
                      )
                  )
              } else {
                  overflowOptions.add(
                      LeadFunctionSendMessage(
                          this@SearchLeadsFragment,
                          viewModel,
                          myEventCategory
                      )
                  )
                  overflowOptions.add(
                      LeadFunctionCallConsumer(
                          this@SearchLeadsFragment,
                          viewModel,
                          myEventCategory,
                          myCallOutcomes
                      )
                  )
                  // Collect payment is offered only when the presenter reports it available for
                  // this assignment.
                  if (myPresenter.isCollectPaymentAvailable(assignment)) {
                      overflowOptions.add(
                          LeadFunctionCollectPayment(
                              this@SearchLeadsFragment, viewModel, myEventCategory
                          )
                      )
                  }
                  // The recommendation option is left out once a recommendation has been requested
                  // for the lead.
                  if (!assignment.isRecommendationRequested) {
                      overflowOptions.add(
                          LeadFunctionRequestRecommendation(
                              this@SearchLeadsFragment, viewModel, myEventCategory
                          )
                      )
                  }
                  overflowOptions.add(
                      LeadFunctionMarkedAsHired(
                          this@SearchLeadsFragment, viewModel, myEventCategory
                      )
                  )
                  overflowOptions.add(
                      LeadFunctionMarkedAsCompleted(
                          this@SearchLeadsFragment, viewModel, myEventCategory
                      )
                  )
                  overflowOptions.add(
                      LeadFunctionMarkAsArchived(
                          this@SearchLeadsFragment, viewModel, myEventCategory
                      )
                  )
                  overflowOptions.add(
                      LeadFunctionReportLead(
                          this@SearchLeadsFragment, viewModel, myEventCategory
                      )
                  )
              }

              // The list's order is the order the options are added above.
              return overflowOptions
          }
      })
  }

  companion object {
    /**
     * Creates a fragment without arguments. All setup happens in the lifecycle methods.
     */
    fun newInstance(): SearchLeadsFragment {
      return SearchLeadsFragment()
    }
  }
}
