/*
 * Adapter for the archived list that picks one of two view types for each job and lets
 * ArchivedJobViewHolder build the matching holder around the archived presenter.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.archived

import android.view.ViewGroup
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.JobDetailsAdapter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.ArchivedJobViewHolder
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.JobViewHolder

class ArchivedJobsAdapter(
        protected val archivedPresenter: ArchivedPresenter,
        jobAssignmentList: List<TradieJobAssignment>,
        screenHeight: Int) : JobDetailsAdapter(jobAssignmentList, screenHeight) {

    /**
     * A job with contact verification data gets TYPE_ARCHIVED (0), and one whose
     * contactVerification is null gets TYPE_ARCHIVED_OLD (1).
     */
    override fun getItemViewType(position: Int): Int {
        return if (jobAssignmentList[position]!!.contactVerification!=null) TYPE_ARCHIVED else TYPE_ARCHIVED_OLD
    }

    /**
     * The viewType is passed on unchanged.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobViewHolder {
        return ArchivedJobViewHolder.getInstance(archivedPresenter, parent, viewType)
    }

    companion object {
        const val TYPE_ARCHIVED = 0
        const val TYPE_ARCHIVED_OLD = 1
    }

}
