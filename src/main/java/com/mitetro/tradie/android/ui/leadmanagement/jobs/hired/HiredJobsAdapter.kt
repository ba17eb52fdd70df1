/*
 * Adapts the shared job-details list to the hired tab. The base adapter keeps the assignment list
 * and the screen height, and each row's view holder is built with the hired presenter, so row
 * actions reach that presenter.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.hired

import android.view.ViewGroup

import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.JobDetailsAdapter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.HiredJobViewHolder

class HiredJobsAdapter(
        protected val hiredPresenter: HiredPresenter,
        jobAssignmentList: MutableList<TradieJobAssignment>,
        screenHeight: Int
) : JobDetailsAdapter(jobAssignmentList, screenHeight) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HiredJobViewHolder =
            HiredJobViewHolder.getInstance(hiredPresenter, parent)
}
