/*
 * Drives a job details view from a fetched job. loadJob asks the view model to query one job by
 * id. The observer registered at construction then pushes the first returned assignment to the
 * contract as a card and passes on the hide-phone flag. call reuses that same first assignment to
 * forward a phone click to the contract. getPlugin returns null, and the email, phone icon, plugin
 * and show-more callbacks have empty bodies.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.dialogs

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.leadmanagement.fetchers.JobQueryBuilder
import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.presenters.JobViewHolderPresenter
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPluginType

import java.util.UUID

class JobDetailsDialogPresenter(contract: Contract, val viewModel: JobDetailsDialogViewModel, val hidePhone: Boolean) : HipPresenter<JobDetailsDialogPresenter.Contract>(contract, viewModel), JobViewHolderPresenter {

  private val myEventCategory: EventCategory = EventCategoryImpl.LEAD_MANAGEMENT

  override fun getPlugin(pluginType: LeadFunctionPluginType): Nothing? = null

  /**
   * The observer is registered here, before any loadJob call can post results, and is tied to the
   * contract's lifecycle.
   */
  init {
    registerObservables()
  }

  fun loadJob(jobId: String) {
    viewModel.loadJobs(JobQueryBuilder().jobId(jobId))
  }

  override fun onEmailClick(assignment: TradieJobAssignment) {
  }

  fun call() {
    getLatestJob()?.let {
      onPhoneNumberClick(it)
    }
  }

  override fun onPhoneNumberClick(assignment: TradieJobAssignment) {
    contract.onPhoneClick(assignment)
  }

  override fun onPhoneIconClick(assignment: TradieJobAssignment) {
  }

  override fun startPluginInteraction(assignment: TradieJobAssignment, pluginType: LeadFunctionPluginType) {
  }

  /**
   * Returns null both when nothing has been posted yet and when the posted list is empty.
   */
  fun getLatestJob(): TradieJobAssignment? = viewModel.jobAssignmentsLiveData.value?.firstOrNull()

  private fun registerObservables() {
    viewModel.jobAssignmentsLiveData.observe(contract, { jobAssignments ->
      if (jobAssignments.isNotEmpty()) {
        contract.showJobCard(jobAssignment = jobAssignments[0])
        contract.updateCallButtonVisibility(hidePhone = hidePhone)
      }
    })
  }

  override fun trackShowMoreToggle(assignment: TradieJobAssignment, showMoreDetails: Boolean) {
  }

  enum class ViewType {
    ARCHIVED,
    INVITED,
    WAITLISTED,
    ACCEPTED,
    MARKED_AS_HIRED
  }

  interface Contract : PresenterContract {
    fun showJobCard(jobAssignment: TradieJobAssignment)
    fun onPhoneClick(assignment: TradieJobAssignment) = UUID.randomUUID()//Dummy
    fun updateCallButtonVisibility(hidePhone: Boolean)
    /**
     * The contract is passed to observe as the lifecycle owner, so it must supply a lifecycle.
     */
    override fun getLifecycle(): Lifecycle
  }

}
