/*
 * Archives a job assignment from the lead menu, asking first for confirmation on accepted jobs a
 * limited number of times. handleInteraction for ARCHIVE_LEAD runs changeStatusArchiveClick and
 * then logs the menu press. For an assignment that passes the ACCEPTED filter, a count persisted
 * through TradieSharedPreferenceMgr allows the confirmation dialog only while it stays below
 * ARCHIVE_CONFIRMATION_DIALOG_COUNT. After that, and for every other assignment, archiving starts
 * at once. The dialog's positive button archives and its negative button marks the job completed
 * instead. Dialog tags other than this class's own fall through to LeadFunctionStatusChange.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import androidx.annotation.DrawableRes
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.ChangeJobStatusPayload
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr

class LeadFunctionMarkAsArchived(
    fragment: LeadFunctionPluginFragment<*>,
    viewmodel: LeadFunctionChangeAttributesViewModel,
    val eventCategory: EventCategory
) : LeadFunctionStatusChange(fragment, viewmodel) {

    override val type: LeadFunctionPluginType = LeadFunctionPluginType.ARCHIVE_LEAD

    companion object {
        private const val DIALOG_TAG_ARCHIVE_CONFIRMATION = "ARCHIVE_CONFIRMATION"
        /**
         * Sets how many times the confirmation dialog can appear before archiving stops asking; it
         * is compared against the stored count.
         */
        private const val ARCHIVE_CONFIRMATION_DIALOG_COUNT = 3
    }

    override fun handleInteraction(
        assignment: TradieJobAssignment,
        pluginType: LeadFunctionPluginType
    ): Boolean {
        if (pluginType == type) {
            changeStatusArchiveClick(assignment)
            trackItemClick(assignment)
            return true
        }
        return false
    }

    override fun getDisplayString(assignment: TradieJobAssignment) =
        presenter.getString(R.string.job_option_archive_job)

    @get:DrawableRes
    override val displayIconRes: Int get() = R.drawable.ic_archive_16dp

    override fun onDialogPositiveClick(
        dialogTag: String,
        leadDialogExtra: LeadFunctionDialogExtra
    ): Boolean {
        // Only the archive-confirmation tag is handled here; other tags go to the superclass so
        // its own dialogs keep working.
        if (dialogTag == DIALOG_TAG_ARCHIVE_CONFIRMATION) {
            presenter.trackPressButton(
                eventCategory,
                TradieEventAction.CONFIRMATION_ARCHIVE_DIALOG,
                "Continue to Archive",
                JobContext(leadDialogExtra.assignment),
                PlatformFeatureContext()
                    .addValues(
                        EventPlatformContext.LEAD_MANAGEMENT.toString(),
                        EventPlatformContext.LEAD_STATUS.toString()
                    )
            )
            changeStatusToArchived(leadDialogExtra.assignment)
            return true
        }
        return super.onDialogPositiveClick(dialogTag, leadDialogExtra)
    }

    override fun onDialogNegativeClick(
        dialogTag: String,
        leadDialogExtra: LeadFunctionDialogExtra
    ): Boolean {
        // The negative button is the mark-as-completed choice, so it changes the job's status
        // instead of cancelling.
        if (dialogTag == DIALOG_TAG_ARCHIVE_CONFIRMATION) {
            presenter.trackPressButton(
                eventCategory,
                TradieEventAction.CONFIRMATION_ARCHIVE_DIALOG,
                "Mark Completed Instead",
                JobContext(leadDialogExtra.assignment),
                PlatformFeatureContext()
                    .addValues(
                        EventPlatformContext.LEAD_MANAGEMENT.toString(),
                        EventPlatformContext.LEAD_STATUS.toString()
                    )
            )
            changeStatusToCompleted(leadDialogExtra.assignment)
            return true
        }
        return super.onDialogNegativeClick(dialogTag, leadDialogExtra)
    }

    private fun trackItemClick(assignment: TradieJobAssignment) {
        presenter.trackPressInMenu(
            eventCategory,
            TradieEventAction.ACTION_LEAD,
            "Archive",
            JobContext(assignment),
            PlatformFeatureContext()
                .addValues(
                    EventPlatformContext.LEAD_MANAGEMENT.toString(),
                    EventPlatformContext.LEAD_STATUS.toString()
                )
        )
    }

    private fun changeStatusArchiveClick(assignment: TradieJobAssignment) {
        //only show dialog for ACCEPTED jobs
        val jobFilterer = JobFilter.ACCEPTED.jobFilterer
        // Worked example: stored counts 0, 1 and 2 each show the dialog and are saved as 1, 2 and
        // 3. Once the count is 3, it is not below 3, so the job archives with no prompt. The count
        // rises when the dialog is shown, whichever button is then pressed.
        if (jobFilterer.filter(assignment)) {
            val count = TradieSharedPreferenceMgr.getArchiveLeadConfirmationCount()
            if (count < ARCHIVE_CONFIRMATION_DIALOG_COUNT) {
                TradieSharedPreferenceMgr.setArchiveLeadConfirmationCount(count + 1)
                // The LeadFunctionDialogExtra carries the assignment and plugin type, so
                // onDialogPositiveClick and onDialogNegativeClick get back the same assignment to
                // act on.
                presenter.showDialog(
                    R.string.archive_lead_dialog_title,
                    R.string.archive_lead_dialog_text,
                    R.string.archive_lead_dialog_archive,
                    R.string.archive_lead_dialog_mark_as_completed,
                    false,
                    false,
                    false,
                    "",
                    LeadFunctionDialogExtra(assignment, type),
                    DIALOG_TAG_ARCHIVE_CONFIRMATION
                )
                // The dialog view is tracked with the same event context used by the button
                // presses, so all three events fall under LEAD_MANAGEMENT and LEAD_STATUS.
                presenter.trackItem(
                    eventCategory,
                    TradieEventAction.CONFIRMATION_ARCHIVE_DIALOG,
                    "View Dialogue",
                    JobContext(assignment),
                    PlatformFeatureContext()
                        .addValues(
                            EventPlatformContext.LEAD_MANAGEMENT.toString(),
                            EventPlatformContext.LEAD_STATUS.toString()
                        )
                )
            } else {
                changeStatusToArchived(assignment)
            }
        } else {
            changeStatusToArchived(assignment)
        }
    }

    private fun changeStatusToArchived(assignment: TradieJobAssignment) {
        // The local viewModel shadows the property and holds what archiveJob returns; the
        // subscription below is attached to it.
        val viewModel = viewModel.archiveJob(assignment, -1)
        presenter.showProgressBar()
        // The progress bar shown just before is hidden in both callbacks. A failed call or an
        // unsuccessful response shows the error popup for the payload assignment, and success
        // needs no further step here.
        viewModel
            .setNextObserver(view)
            .subscribe(object : ApiProgressObserver<ModelBase<Void>, TradieJobAssignment>() {
                override fun onCallFailed(throwable: Throwable) {
                    presenter.hideProgressBar()
                    showErrorPopup(payload)
                }

                override fun onCallComplete(modelBase: ModelBase<Void>) {
                    presenter.hideProgressBar()
                    if (!modelBase.wasSuccessful()) {
                        showErrorPopup(payload)
                    }
                }
            })
    }

    /**
     * Unlike archiving, this path shows no progress bar and attaches no observer; it only passes a
     * MARKED_AS_COMPLETED payload to changeStatus.
     */
    private fun changeStatusToCompleted(assignment: TradieJobAssignment) {
        viewModel.changeStatus(
            ChangeJobStatusPayload(
                assignment,
                TradieJobAssignment.TradieStatus.MARKED_AS_COMPLETED,
                -1
            )
        )
    }

}
