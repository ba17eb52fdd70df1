/*
 * Shows the lead-management list of waitlisted jobs. onCreate gets a JobsDetailsViewModel from a
 * Dagger component filtered to JOB WAITLISTED, wraps it in a WaitlistedPresenter together with the
 * JobsMgr singleton, and registers the presenter's observables. createJobAdapter supplies the list
 * adapter. onViewCreated hands the empty view and RecyclerView to the base class, then sets the
 * empty-state text, the image, the layout manager and the adapter. The screen name and contexts
 * label this screen for event tracking.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.waitlisted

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
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobDetailsPresenter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel

class WaitlistedFragment : LeadFunctionPluginFragment<WaitlistedPresenter>() {
	/**
	 * Assigned only in onViewCreated, so reading it before the view exists throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var myLayoutManager: GridLayoutManager

	init {
		// Set in the initializer, so the category is already in place before any lifecycle
		// callback of the fragment runs.
		myEventCategory = EventCategoryImpl.LEAD_MANAGEMENT
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		activity?.setTitle(R.string.title_activity_waitlist)

		// ViewModelProviders calls the factory only when this fragment's store has no cached
		// instance. The component is therefore built, and initialise run, once per retained view
		// model rather than on every recreation.
		val jobsDetailsViewModel =
			ViewModelProviders.of(this, object : ViewModelProvider.Factory {
				@Suppress("UNCHECKED_CAST")
				override fun <T : ViewModel> create(modelClass: Class<T>): T {
					// modelClass is ignored. Whatever class is requested, the Dagger-built
					// waitlisted view model is cast to T, so the later get call must request a
					// type that this object really is.
					return DaggerLeadManagementComponent.builder()
						.withFilter(JobFilter.WAITLISTED)
						.build()
						.waitlistedViewModel.also {
							it.initialise()
						} as T
				}
			}).get(JobsDetailsViewModel::class.java)
		// A new presenter is built on every onCreate, including after recreation, while the view
		// model it wraps may be the retained one.
		myPresenter = WaitlistedPresenter(
			this,
			jobsDetailsViewModel,
			JobsMgr.getInstance()
		)
		// Called only after myPresenter is assigned, because registering the observables needs the
		// presenter that was just built.
		myPresenter.registerObservables()
	}

	/**
	 * The cast throws ClassCastException if the base class passes any presenter other than a
	 * WaitlistedPresenter. The adapter starts with an empty list.
	 */
	override fun createJobAdapter(presenter: JobDetailsPresenter) {
		myAdapter = WaitlistedJobsAdapter(
			presenter as WaitlistedPresenter,
			ArrayList(),
			screenHeight
		)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = ViewUtils.inflateWithProgressBar(activity, R.layout.fragment_joblist_alltypes, container)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Both fields are assigned before super.onViewCreated, so they are already set when the
		// superclass method runs.
		myEmptyView = getView()?.findViewById(R.id.jobslist_emptyView)
		myJobRecyclerView = getView()?.findViewById(R.id.jobslist_recList)
		super.onViewCreated(view, savedInstanceState)

		// Replaces the layout's empty-state title, message and image with the leads variants.
		view.findViewById<FontableTextView>(R.id.jobslist_lblNoJobsTitle).setText(R.string.empty_list_title_leads)
		view.findViewById<FontableTextView>(R.id.jobslist_lblNoJobs).setText(R.string.empty_list_leads)
		view.findViewById<ImageView>(R.id.jobslist_ImgNoJobs).setImageResource(R.drawable.ic_no_new_leads_60dp)

		//recycle view logic
		myLayoutManager = GridLayoutManagerWithSmoothScroller(context, 1)
		// A span count of 1 makes the grid a single-column list.
		view.findViewById<RecyclerView>(R.id.jobslist_recList).layoutManager = myLayoutManager
		//Adapter Added
		view.findViewById<RecyclerView>(R.id.jobslist_recList).adapter = myAdapter
		view.findViewById<RecyclerView>(R.id.jobslist_recList).itemAnimator = DefaultItemAnimator()
	}

	override fun getScreenViewName() = EventScreenNames.WAITLISTED.toString()
	/**
	 * Reports one platform feature context carrying the lead-management and lead-status values.
	 */
	override fun getScreenContexts(): Array<EventContext?> = arrayOf(
		PlatformFeatureContext()
			.addValues(
				EventPlatformContext.LEAD_MANAGEMENT.toString(),
				EventPlatformContext.LEAD_STATUS.toString()
			)
	)


	companion object {
		fun newInstance(): WaitlistedFragment {
			return WaitlistedFragment()
		}
	}
}
