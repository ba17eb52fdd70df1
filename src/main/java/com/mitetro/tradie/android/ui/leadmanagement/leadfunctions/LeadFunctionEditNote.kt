/*
 * Opens a notes screen for a job assignment when the edit-note action is chosen, then saves the
 * note that screen returns. handleInteraction logs a label press and starts NotesActivity for a
 * result with request code 1001, passing the assignment and its current notes as extras.
 * onActivityResult reads both extras back and hands them to viewModel.updateNote. The save outcome
 * arrives through the job-note live data, which init subscribes to when the plugin is built. On
 * success it shows a toast and calls view.jobUpdated; otherwise it shows an error dialog.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import android.app.Activity
import android.content.Intent
import androidx.annotation.DrawableRes
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.ui.leadmanagement.LeadFunctionPluginFragment
import com.mitetro.tradie.android.ui.leadmanagement.NotesActivity

class LeadFunctionEditNote(
    override val view: LeadFunctionPluginFragment<*>,
    override val viewModel: LeadFunctionChangeAttributesViewModel,
    val eventCategory: EventCategory
) : LeadFunctionPlugin<HipViewModel> {

    override val type: LeadFunctionPluginType = LeadFunctionPluginType.EDIT_NOTE

    /**
     * Subscribing at construction means the observer is in place before any updateNote call can
     * report a result.
     */
    init {
        addSaveNoteObserver()
    }

    override fun handleInteraction(
        assignment: TradieJobAssignment,
        pluginType: LeadFunctionPluginType
    ): Boolean {
        // A false result tells the caller that this plugin did not handle the interaction.
        if (pluginType == type) {
            trackNoteSave(assignment)
            showNoteScreen(assignment)
            return true
        }
        return false
    }

    override fun getDisplayString(assignment: TradieJobAssignment): String {
        return ""
    }

    @get:DrawableRes
    override val displayIconRes: Int get() = 0

    /**
     * Only request code 1001 together with RESULT_OK is consumed; a cancelled result or any other
     * code returns false. A null intent still counts as handled but updates nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        if (requestCode == 1001
            && resultCode == Activity.RESULT_OK
        ) {
            intent?.let {
                val assignment =
                    intent.getParcelableExtra<TradieJobAssignment>("INTENT_EXTRA_JOB_ASSIGNMENT")
                // A missing note extra is sent to updateNote as an empty string rather than
                // skipping the update.
                val note = intent.getStringExtra("INTENT_EXTRA_NOTE") ?: ""
                // If the assignment extra cannot be read, no update is made even though the result
                // was consumed.
                assignment?.apply {
                    viewModel.updateNote(assignment, note)
                }
            }
            return true
        }
        return false
    }

    private fun addSaveNoteObserver() {
        viewModel.getJobNoteLiveDataLiveData()
            .observe(view)
            .subscribe(object : ApiProgressObserver<ModelBase<Void>, TradieJobAssignment>() {
                override fun onCallStart() {
                }

                // payload is the assignment attached to the call; a response that is not
                // successful leads to the same error dialog as a thrown failure.
                override fun onCallComplete(response: ModelBase<Void>) {
                    val assignment = payload
                    if (response.wasSuccessful()) {
                        sendNoteSaveSuccessfulToast()
                        view.jobUpdated(assignment)
                    } else {
                        showCallFailedDialog(assignment)
                    }
                }

                override fun onCallFailed(throwable: Throwable) {
                    val assignment = payload
                    showCallFailedDialog(assignment)
                }

                private fun showCallFailedDialog(assignment: TradieJobAssignment) {
                    view.showDialog(
                        assignment,
                        R.string.error_title_default,
                        R.string.error_desc_update_note,
                        android.R.string.ok,
                        -1,
                        LeadFunctionMarkAsFavourite.DIALOG_TAG_FAVOURITE
                    );
                }
            })
    }

    private fun trackNoteSave(assignment: TradieJobAssignment) {
        presenter.trackPressLabel(
            eventCategory,
            TradieEventAction.ACTION_NOTE,
            "Write a Note",
            JobContext(assignment),
            PlatformFeatureContext()
                .addValues(
                    EventPlatformContext.LEAD_MANAGEMENT.toString(),
                    EventPlatformContext.NOTES.toString()
                )
        )
    }

    private fun sendNoteSaveSuccessfulToast() {
        view.showToast(presenter.getString(R.string.job_note_saved))
    }

    /**
     * These extra keys and request code 1001 must match what onActivityResult reads, or the
     * returned note is never applied.
     */
    private fun showNoteScreen(jobAssignment: TradieJobAssignment) {
        val intent = Intent(view.context, NotesActivity::class.java).apply {
            putExtra("INTENT_EXTRA_JOB_ASSIGNMENT", jobAssignment)
            putExtra("INTENT_EXTRA_NOTE", jobAssignment.notes)
        }

        view.startActivityForResult(intent, 1001)
    }
}
