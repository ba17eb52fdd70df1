/*
 * Adds a menu item that marks a job assignment completed, after a confirmation dialog. A tap is
 * tracked and opens the confirmation, and its positive click sends the MARKED_AS_COMPLETED change.
 * When that call completes, either a request-payment dialog or the inherited review-dialog check
 * follows. Accepting the payment dialog opens the payments screen with request code 1002, and an
 * OK result carrying the assignment leads on to the OPEN_MESSAGE_CENTRE plugin. Dialog tags keep
 * the two confirmations apart, and negative clicks on either are consumed with no action.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import android.app.Activity
import android.content.Intent

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.ChangeJobStatusPayload
import com.mitetro.tradie.android.ui.messagecentre.PaymentsActivity

/**
 * These tags route dialog button callbacks back to this plugin; onDialogPositiveClick and
 * onDialogNegativeClick match on them.
 */
private const val DIALOG_TAG_CONFIRM_COMPLETE_JOB = "CONFIRM_COMPLETE_JOB"
private const val DIALOG_TAG_CONFIRM_REQUEST_PAYMENT = "CONFIRM_REQUEST_PAYMENT"

class LeadFunctionMarkedAsCompleted(fragment: LeadFunctionPluginFragment<*>, viewmodel: LeadFunctionChangeAttributesViewModel,
                                    val eventCategory: EventCategory) : LeadFunctionStatusChange(fragment, viewmodel) {

    override val type = LeadFunctionPluginType.MARKED_AS_COMPLETED
    /**
     * Re-exposes the constructor arguments as this plugin's own view and viewModel.
     */
    override val view: LeadFunctionPluginFragment<*> = fragment
    override val viewModel: LeadFunctionChangeAttributesViewModel = viewmodel

    override fun handleInteraction(assignment: TradieJobAssignment, pluginType: LeadFunctionPluginType): Boolean {
        if (pluginType == type) {
            // Tracking happens on the tap itself, before the user confirms, so a cancelled
            // completion is still logged as Mark Completed.
            presenter.trackPressInMenu(eventCategory, TradieEventAction.CHANGE_LEAD_STATUS, "Mark Completed", JobContext(assignment),
                    PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString()))
            showMarkAsCompletedConfirmation(assignment)
            return true
        }
        return false
    }

    override fun getDisplayString(assignment: TradieJobAssignment): String {
        return presenter.getString(R.string.job_option_mark_as_completed)
    }

    override val displayIconRes: Int get() {
        return R.drawable.ic_change_status_16dp
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // 1002 is the request code used by showPaymentScreen, and this plugin claims it whatever
        // the result.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // payment review screen success, now we open Messages screen
                val assignment = data.getParcelableExtra<TradieJobAssignment>("INTENT_EXTRA_JOB_ASSIGNMENT")
                // Reads the assignment back from the intent extra and passes it to the message
                // centre plugin through the presenter.
                presenter.startPluginInteraction(assignment!!, LeadFunctionPluginType.OPEN_MESSAGE_CENTRE)
            }
            // Also returned when the result is not OK or has no data, so a cancelled payment
            // screen is still consumed and goes no further.
            return true
        }
        return false
    }

    override fun onDialogPositiveClick(dialogTag: String, extra: LeadFunctionDialogExtra): Boolean {
        // Tags this plugin does not own are passed to the superclass.
        return when (dialogTag) {
            DIALOG_TAG_CONFIRM_COMPLETE_JOB -> {
                // extra.assignment is the job captured when the confirmation dialog was shown.
                changeStatusToCompleted(extra.assignment)
                true
            }
            DIALOG_TAG_CONFIRM_REQUEST_PAYMENT -> {
                showPaymentScreen(extra.assignment)
                true
            }
            else -> super.onDialogPositiveClick(dialogTag, extra)
        }
    }

    override fun onDialogNegativeClick(dialogTag: String, extra: LeadFunctionDialogExtra): Boolean {
        return when (dialogTag) {
            // Declining either dialog only dismisses it: completion is not sent, or the payment
            // screen is not opened.
            DIALOG_TAG_CONFIRM_COMPLETE_JOB -> true
            DIALOG_TAG_CONFIRM_REQUEST_PAYMENT -> true
            else -> super.onDialogNegativeClick(dialogTag, extra)
        }
    }

    private fun changeStatusToCompleted(assignment: TradieJobAssignment) {
        // Builds the request with MARKED_AS_COMPLETED as the target status.
        val changeStatusLiveData = viewModel.changeStatus(ChangeJobStatusPayload(assignment, TradieJobAssignment.TradieStatus.MARKED_AS_COMPLETED, -1))
        processJobStatusChange(changeStatusLiveData)
        // A second observer, added after processJobStatusChange, drives the follow-up dialogs. Its
        // onCallComplete goes straight on to processChangeStatusSuccessful with the assignment.
        changeStatusLiveData.setNextObserver(view).subscribe(object : ApiProgressObserver<ModelBase<Any>, ChangeJobStatusPayload>() {
            override fun onCallComplete(result: ModelBase<Any>) {
                processChangeStatusSuccessful(assignment)
            }

            override fun onCallFailed(throwable: Throwable) {
            }
        })
    }

    private fun processChangeStatusSuccessful(assignment: TradieJobAssignment) {
        // Picks exactly one follow-up: the payment request when it is allowed, otherwise the
        // inherited review check.
        if (canShowRequestPaymentConfirmation(assignment)) {
            showRequestPaymentDialog(assignment)
        } else {
            showRequestReviewDialogIfRequired(assignment)
        }
    }

    // Payment requests are only offered for jobs of partner id 6
    private fun canShowRequestPaymentConfirmation(assignment: TradieJobAssignment): Boolean {
        // Both conditions must hold. For example, partnerId 6 with collect payment unavailable
        // gives false, and the flow falls through to the review dialog check.
        return presenter.isCollectPaymentAvailable(assignment) && assignment.partnerId == 6
    }

    private fun showMarkAsCompletedConfirmation(assignment: TradieJobAssignment) {
        val title: Int
        val message: Int
        // The dialog text depends on the current status. ACCEPTED gets its own description, and a
        // hired job with a partner gets a partner-specific title and text. Everything else, such
        // as a hired job without a partner, uses the hired-to-completed description.
        if (assignment.tradieStatus == TradieJobAssignment.TradieStatus.ACCEPTED) {
            title = R.string.mark_completed_confirmation_title
            message = R.string.accepted_to_completed_confirmation_desc
        } else if (assignment.tradieStatus == TradieJobAssignment.TradieStatus.MARKED_AS_HIRED && assignment.hasPartner()) {
            title = R.string.bunnings_complete_job_dialog_title
            message = R.string.bunnings_complete_job_dialog_desc
        } else {
            title = R.string.mark_completed_confirmation_title
            message = R.string.hired_to_completed_confirmation_desc
        }
        // LeadFunctionDialogExtra carries the assignment and this plugin's type, and comes back as
        // extra in the click callbacks.
        presenter.showDialog(title, message, R.string.confirm, R.string.cancel, false,
                false, false, null, LeadFunctionDialogExtra(assignment, type), DIALOG_TAG_CONFIRM_COMPLETE_JOB)
    }

    private fun showRequestPaymentDialog(assignment: TradieJobAssignment) {
        // Shown only after the completion call has completed; its positive button leads to
        // showPaymentScreen.
        presenter.showDialog(R.string.request_payment_confirmation_title, R.string.request_payment_confirmation_desc,
                R.string.request_payment_confirmation_request, R.string.no, false,
                false, false, null, LeadFunctionDialogExtra(assignment, type), DIALOG_TAG_CONFIRM_REQUEST_PAYMENT)
    }

    private fun showPaymentScreen(assignment: TradieJobAssignment) {
        val activityCtx = view.context
        // With no context available, no intent is built and the payments screen is not opened.
        if (activityCtx != null) {
            val intent = PaymentsActivity.newIntent(activityCtx, assignment)
            // Request code 1002 must match the check in onActivityResult for the returned result
            // to be handled here.
            view.startActivityForResult(intent, 1002)
        }
    }
}
