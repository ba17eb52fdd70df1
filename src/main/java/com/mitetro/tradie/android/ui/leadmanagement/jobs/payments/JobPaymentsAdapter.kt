/*
 * Job list adapter for payment tabs. Every row uses one view type, and its view holder comes from
 * JobPaymentsViewHolder with the payments presenter. The list and screen height are passed to
 * JobDetailsAdapter.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.payments

import android.view.ViewGroup
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.JobDetailsAdapter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.JobViewHolder

class JobPaymentsAdapter(
    protected val jobPaymentsPresenter: JobPaymentsPresenter,
    jobAssignmentList: MutableList<TradieJobAssignment>,
    screenHeight: Int
) :
    JobDetailsAdapter(jobAssignmentList, screenHeight) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobViewHolder {
        return JobPaymentsViewHolder.Companion.getInstance(parent, jobPaymentsPresenter, viewType)
    }

    /**
     * Every position returns TYPE_JOB_PAYMENTS (0), so onCreateViewHolder always receives viewType
     * 0.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_JOB_PAYMENTS
    }

    companion object {
        const val TYPE_JOB_PAYMENTS: Int = 0
    }
}
