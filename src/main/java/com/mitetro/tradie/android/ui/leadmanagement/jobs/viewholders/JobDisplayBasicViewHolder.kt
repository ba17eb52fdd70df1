/*
 * Reuses the accepted-job binding on a separate basic display layout. The show-more and show-less
 * hooks are emptied, so toggling leaves the card unchanged. getInstance builds the view through
 * buildView.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.presenters.JobViewHolderPresenter

class JobDisplayBasicViewHolder protected constructor(itemView: View, val jobPaymentsPresenter: JobViewHolderPresenter) : AcceptedJobViewHolder(itemView, jobPaymentsPresenter) {

    /**
     * These empty overrides replace whatever expansion and collapse the base class performs.
     */
    override fun showMoreContent() {

    }

    override fun showLessContent() {

    }

    companion object {
        fun getInstance(presenter: JobViewHolderPresenter, parent: ViewGroup): JobDisplayBasicViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val v = buildView(parent, R.layout.lsv_item_job_display_basic)
            return JobDisplayBasicViewHolder(v, presenter)
        }
    }
}
