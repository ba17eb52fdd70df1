/*
 * Implements the "mark as hired" lead action. When the interaction matches its type, it logs a
 * view event and shows a confirmation dialog that carries the assignment and its type. A positive
 * answer logs the button, may show a review request, then moves the job to MARKED_AS_COMPLETED. A
 * negative answer logs the button and moves the job to MARKED_AS_HIRED. Both status changes wrap a
 * ChangeJobStatusPayload in the view model's changeStatus and pass the result to
 * processJobStatusChange. Dialogs with other tags fall through to LeadFunctionStatusChange.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.ChangeJobStatusPayload

class LeadFunctionMarkedAsHired(fragment: LeadFunctionPluginFragment<*>,
                                viewmodel: LeadFunctionChangeAttributesViewModel,
                                val eventCategory: EventCategory)
  : LeadFunctionStatusChange(fragment, viewmodel) {

  override val type = LeadFunctionPluginType.MARKED_AS_HIRED
  override val displayIconRes get() = R.drawable.ic_change_status_16dp
  override val view = fragment
  override val viewModel = viewmodel

  /**
   * Returns true only when pluginType equals MARKED_AS_HIRED, after the dialog is shown. Any other
   * type returns false, so a caller can offer the interaction elsewhere.
   */
  override fun handleInteraction(assignment: TradieJobAssignment, pluginType: LeadFunctionPluginType): Boolean {
    if (pluginType == type) {
      presenter.trackItem(eventCategory, TradieEventAction.CONFIRM_HIRE_DIALOGUE, "View Dialogue",
                          JobContext(assignment), PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString()))
      // The extra carries this plugin's type so that a router such as LeadFunctionOverflow can
      // send the dialog's answer back here through leadFunctionPluginType.
      val leadDialogExtra = LeadFunctionDialogExtra(assignment, type)

      presenter.showDialog(R.string.job_dialog_is_the_job_complete, R.string.empty_string, R.string.job_dialog_job_completed, R.string.job_dialog_job_hired,
                           false, true, true, null, leadDialogExtra, DIALOG_TAG_HIRED_CONFIRMATION)
      return true
    }
    return false
  }

  override fun getDisplayString(assignment: TradieJobAssignment) = presenter.getString(R.string.job_option_mark_as_hired)

  override fun onDialogPositiveClick(dialogTag: String, leadDialogExtra: LeadFunctionDialogExtra): Boolean {
    if (dialogTag == DIALOG_TAG_HIRED_CONFIRMATION) {
      presenter.trackPressButton(EventCategoryImpl.LEAD_MANAGEMENT, TradieEventAction.CONFIRM_HIRE_DIALOGUE, "I have completed the job",
                                 JobContext(leadDialogExtra.assignment), PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString()))

      showRequestReviewDialogIfRequired(leadDialogExtra.assignment)
      changeStatusToCompleted(leadDialogExtra.assignment)
      return true
    }
    // Tags this class does not own go to the base class, so dialogs raised by
    // LeadFunctionStatusChange are still handled.
    return super.onDialogPositiveClick(dialogTag, leadDialogExtra)
  }

  override fun onDialogNegativeClick(dialogTag: String, leadDialogExtra: LeadFunctionDialogExtra): Boolean {
    if (dialogTag == DIALOG_TAG_HIRED_CONFIRMATION) {
      presenter.trackPressButton(EventCategoryImpl.LEAD_MANAGEMENT, TradieEventAction.CONFIRM_HIRE_DIALOGUE, "I'm going to do the job",
                                 JobContext(leadDialogExtra.assignment), PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString()))
      changeStatusToHired(leadDialogExtra.assignment)
      return true
    }
    return super.onDialogNegativeClick(dialogTag, leadDialogExtra)
  }

  // region Private functions
  private fun changeStatusToHired(assignment: TradieJobAssignment) {
    processJobStatusChange(viewModel.changeStatus(ChangeJobStatusPayload(assignment, TradieJobAssignment.TradieStatus.MARKED_AS_HIRED, -1)))
  }

  private fun changeStatusToCompleted(assignment: TradieJobAssignment) {
    processJobStatusChange(viewModel.changeStatus(ChangeJobStatusPayload(assignment, TradieJobAssignment.TradieStatus.MARKED_AS_COMPLETED, -1)))
  }

  companion object {
    /**
     * This single tag ties showDialog to both click callbacks. A dialog shown under another tag
     * would skip this plugin's branches.
     */
    private const val DIALOG_TAG_HIRED_CONFIRMATION = "HIRED_CONFIRMATION"
  }
  // endregion
}
