/*
 * Shows completed jobs using the accepted-job row, and inflates the same accepted-job layout.
 * Binding runs the parent's update first. When the row has actions, the action button is then set
 * to request a recommendation, with an extra false argument when a recommendation was already
 * requested.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.view.View
import android.view.ViewGroup

import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.presenters.JobViewHolderPresenter
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPluginType

/**
 * The constructor is protected, so other code obtains instances through getInstance in the
 * companion.
 */
class CompletedJobViewHolder protected constructor(itemView: View, val presenter: JobViewHolderPresenter) : AcceptedJobViewHolder(itemView, presenter) {

    override fun update(position: Int, assignment: TradieJobAssignment) {
        // The parent binding runs first, so the recommendation setup below is the last word on the
        // action button.
        super.update(position, assignment)
        if (isHasActions()) {
            if (assignment.isRecommendationRequested) {
                updateStateActionButtonText(LeadFunctionPluginType.REQUEST_RECOMMENDATION, assignment, false)
            } else {
                updateStateActionButtonText(LeadFunctionPluginType.REQUEST_RECOMMENDATION, assignment)
            }
        }
    }

    companion object {
        /**
         * Completed rows share the accepted-job layout, so the views the parent holder binds are
         * present.
         */
        fun getInstance(presenter: JobViewHolderPresenter, parent: ViewGroup): CompletedJobViewHolder {
            val mainLayout = buildView(parent, R.layout.lsv_item_job_accepted)
            return CompletedJobViewHolder(mainLayout, presenter)
        }
    }

}
