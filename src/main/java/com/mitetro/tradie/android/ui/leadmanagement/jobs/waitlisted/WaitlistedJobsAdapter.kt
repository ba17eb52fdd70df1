/*
 * Adapts waitlisted job assignments for the base JobDetailsAdapter, creating every row as a
 * WaitlistedJobViewHolder tied to the WaitlistedPresenter so that row actions reach it.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.waitlisted

import android.view.ViewGroup
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.JobDetailsAdapter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.JobViewHolder
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.WaitlistedJobViewHolder

class WaitlistedJobsAdapter(
        protected val waitlistedPresenter: WaitlistedPresenter,
        jobAssignmentList: List<TradieJobAssignment>,
        screenHeight: Int
) : JobDetailsAdapter(jobAssignmentList, screenHeight) {
    /**
     * Every position returns the same constant, so all rows share one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_WAITLISTED
    }

    /**
     * The view-type argument i is ignored, which is consistent with the single type above.
     */
    override fun onCreateViewHolder(
            parent: ViewGroup,
            i: Int
    ): JobViewHolder {
        return WaitlistedJobViewHolder.getInstance(waitlistedPresenter, parent)
    }

    companion object {
        protected val TYPE_WAITLISTED = 0
    }
}
