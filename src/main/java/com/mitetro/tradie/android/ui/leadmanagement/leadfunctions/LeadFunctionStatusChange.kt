/*
 * Base for lead actions that change a job's status, sharing their progress, error and
 * recommendation-prompt handling. A subclass passes a status-change subject to
 * processJobStatusChange, which shows a progress bar and subscribes with the fragment's lifecycle.
 * On a thrown failure or an unsuccessful response it hides the bar, shows an error dialog for the
 * assignment and logs a non-fatal error. showRequestReviewDialogIfRequired offers a recommendation
 * request when none has been asked for. The two dialog callbacks recognise that dialog by its tag:
 * a positive click sends the request and a negative one is only tracked.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import com.mitetro.common.android.exceptions.ApiCallFailedException
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.services.networking.ApiStateObserver
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.utils.LifecycleSubject
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.ChangeJobStatusPayload

abstract class LeadFunctionStatusChange(
    fragment: LeadFunctionPluginFragment<*>,
    viewmodel: LeadFunctionChangeAttributesViewModel,
) : LeadFunctionPlugin<LeadFunctionChangeAttributesViewModel> {
    override val view: LeadFunctionPluginFragment<*> = fragment

    override val viewModel: LeadFunctionChangeAttributesViewModel = viewmodel

    /**
     * Used by both failure paths of processJobStatusChange. The assignment is passed as the
     * dialog's data and CHANGE_STATUS as its tag.
     */
    fun showErrorPopup(assignment: TradieJobAssignment) {
        presenter.showDialog(
            assignment,
            R.string.error_title_default,
            R.string.error_desc_change_job_status,
            android.R.string.ok,
            -1,
            "CHANGE_STATUS",
        )
    }

    /**
     * The progress bar is shown before subscribing, and every outcome below hides it again. A
     * successful response needs nothing beyond that.
     */
    fun processJobStatusChange(lifecycleSubject: LifecycleSubject<ApiStateObserver<ModelBase<Any>, ChangeJobStatusPayload>>) {
        presenter.showProgressBar()
        lifecycleSubject.setNextObserver(view)
            .subscribe(object : ApiProgressObserver<ModelBase<Any>, ChangeJobStatusPayload>() {
                override fun onCallFailed(throwable: Throwable) {
                    presenter.hideProgressBar()
                    // payload carries the assignment and the target status, which go into the
                    // dialog and the log message. The message gives the status and the job id, as
                    // in "Changing job status to <status> failed. JOB ID: <jobId>".
                    showErrorPopup(payload.tradieJobAssignment)
                    ErrorReportingMgr.logNonFatalError(
                        "Changing job status to ${payload.status} failed. JOB ID: ${payload.tradieJobAssignment.jobId}",
                        throwable,
                    )
                }

                override fun onCallComplete(modelBase: ModelBase<kotlin.Any>) {
                    presenter.hideProgressBar()
                    // An unsuccessful response has no throwable, so one is built from the response
                    // message. If that message is null, an empty string is used instead.
                    if (!modelBase.wasSuccessful()) {
                        showErrorPopup(payload.tradieJobAssignment)
                        ErrorReportingMgr.logNonFatalError(
                            "Changing job status to ${payload.status} failed. JOB ID: ${payload.tradieJobAssignment.jobId}",
                            (ApiCallFailedException(modelBase.message ?: "")),
                        )
                    }
                }
            })
    }

    /**
     * Returns true only for the recommendation dialog's tag, after tracking the confirm press and
     * sending the request for the assignment stored in the dialog extra. Returns false for any
     * other tag.
     */
    override fun onDialogPositiveClick(dialogTag: String, leadDialogExtra: LeadFunctionDialogExtra): Boolean {
        if (dialogTag == DIALOG_TAG_REQUEST_RECOMMENDATION) {
            presenter.trackPressButton(
                EventCategoryImpl.LEAD_MANAGEMENT,
                TradieEventAction.CONFIRM_RECOMMENDATION_DIALOGUE,
                "Request a Recommendation",
                JobContext(leadDialogExtra.assignment),
                PlatformFeatureContext().addValues(EventPlatformContext.RECOMMENDATION.toString(), EventPlatformContext.REQUEST.toString()),
            )
            viewModel.sendRequestRecommendation(leadDialogExtra.assignment)
            return true
        }
        return false
    }

    /**
     * Declining is tracked and consumed without sending anything through the view model. Returns
     * false for any other tag.
     */
    override fun onDialogNegativeClick(dialogTag: String, leadDialogExtra: LeadFunctionDialogExtra): Boolean {
        if (dialogTag == DIALOG_TAG_REQUEST_RECOMMENDATION) {
            presenter.trackPressButton(
                EventCategoryImpl.LEAD_MANAGEMENT,
                TradieEventAction.CONFIRM_RECOMMENDATION_DIALOGUE,
                "I don't want a Recommendation",
                JobContext(leadDialogExtra.assignment),
                PlatformFeatureContext().addValues(EventPlatformContext.RECOMMENDATION.toString(), EventPlatformContext.REQUEST.toString()),
            )
            return true
        }
        return false
    }

    fun showRequestReviewDialogIfRequired(assignment: TradieJobAssignment) {
        // Skips both the tracking and the dialog when a recommendation was already requested for
        // this assignment, so the prompt is not shown again.
        if (assignment.isRecommendationRequested) return
        presenter.trackItem(
            EventCategoryImpl.LEAD_MANAGEMENT,
            TradieEventAction.CONFIRM_RECOMMENDATION_DIALOGUE,
            "View Dialogue",
            JobContext(assignment),
            PlatformFeatureContext().addValues(EventPlatformContext.RECOMMENDATION.toString(), EventPlatformContext.REQUEST.toString()),
        )
        // The extra records the assignment and this plugin's type, so both dialog callbacks act on
        // the same assignment that prompted the dialog.
        val leadDialogExtra = LeadFunctionDialogExtra(assignment, type)
        presenter.showDialog(
            R.string.job_dialog_request_review_title,
            R.string.job_dialog_request_review_desc,
            R.string.job_dialog_request_review,
            R.string.job_dialog_no_review,
            false,
            true,
            false,
            null,
            leadDialogExtra,
            DIALOG_TAG_REQUEST_RECOMMENDATION,
        )
    }

    companion object {
        /**
         * The dialog shown here and the checks in both dialog callbacks use this same value.
         */
        private const val DIALOG_TAG_REQUEST_RECOMMENDATION = "REQUEST_RECOMMENDATION"
    }
}
