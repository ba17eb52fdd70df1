/*
 * Supplies the accepted-jobs list. It reuses JobDetailsAdapter for the data and the screen-height
 * sizing, and only creates AcceptedJobViewHolder rows, each given the AcceptedPresenter so that
 * row actions reach it.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.accepted

import android.view.ViewGroup
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.JobDetailsAdapter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.AcceptedJobViewHolder

class AcceptedJobsAdapter(
    protected val acceptedPresenter: AcceptedPresenter,
    jobAssignmentList: List<TradieJobAssignment>,
    screenHeight: Int
) : JobDetailsAdapter(jobAssignmentList, screenHeight) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AcceptedJobViewHolder {
        return AcceptedJobViewHolder.getInstance(acceptedPresenter, parent)
    }
}
