/*
 * Displays one job in the payments list by reusing AcceptedJobViewHolder, with actions turned off
 * and the notes group shown only in the expanded state. On creation it subscribes to the
 * presenter's job updates. When an update matches the assignment it currently shows, it stores the
 * new assignment and, for NOTE_UPDATED only, redraws the note.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.payments

import android.view.View
import android.view.ViewGroup
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobUpdateAction
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.AcceptedJobViewHolder
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.JobViewHolder
import io.reactivex.functions.Consumer

class JobPaymentsViewHolder
/**
 *
 * @param itemView the root view of this view holder.
 */
protected constructor(
    itemView: View,
    val jobPaymentsPresenter: JobPaymentsPresenter
) : AcceptedJobViewHolder(itemView, jobPaymentsPresenter) {

    override fun showLessContent() {
        super.showLessContent()
        myVgNotes?.visibility = View.GONE
    }

    override fun showMoreContent() {
        super.showMoreContent()
        myVgNotes?.visibility = View.VISIBLE
    }

    companion object {
        /**
         * viewType is ignored, and every holder inflates lsv_item_job_payments.
         */
        fun getInstance(parent: ViewGroup, jobPaymentsPresenter: JobPaymentsPresenter, viewType: Int) = JobPaymentsViewHolder(
            JobViewHolder.buildView(parent, R.layout.lsv_item_job_payments),
            jobPaymentsPresenter
        )
    }

    init {
        setHasActions(false)
        jobPaymentsPresenter.subscribeToJobUpdates(Consumer {
            val (assignment, updateAction) = it
            // Matches by equals rather than by reference, and replacing the field keeps later
            // comparisons and redraws on the newest copy.
            if (assignment.equals(myCurrentJobAssignment)) {
                myCurrentJobAssignment = assignment
                when(updateAction) {
                    JobUpdateAction.UpdateAction.NOTE_UPDATED -> setNote(assignment)
                    else -> {}
                }
            }
        })
    }
}
