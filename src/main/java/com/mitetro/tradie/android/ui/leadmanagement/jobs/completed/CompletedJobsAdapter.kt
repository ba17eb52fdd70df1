/*
 * Shows completed job assignments by extending JobDetailsAdapter and overriding only view-holder
 * creation.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.completed

import android.view.ViewGroup
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.JobDetailsAdapter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.CompletedJobViewHolder

class CompletedJobsAdapter(
    protected val completedPresenter: CompletedPresenter, jobAssignmentList: List<TradieJobAssignment>, screenHeight: Int
) : JobDetailsAdapter(jobAssignmentList, screenHeight) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompletedJobViewHolder {
        // viewType is ignored, so every row uses the same holder kind, each built with the shared
        // completed presenter.
        return CompletedJobViewHolder.getInstance(completedPresenter, parent)
    }
}
