package com.mitetro.tradie.android.ui.leadmanagement.jobs.invites

import android.view.ViewGroup

import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.JobDetailsAdapter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.JobViewHolder
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.LeadJobViewHolder

/**
 * Lists invited jobs. The view type of each row is passed to LeadJobViewHolder.getInstance to pick
 * its holder.
 */
class InviteJobsAdapter(
        protected val invitesPresenter: InvitesPresenter,
        jobAssignmentList: List<TradieJobAssignment>,
        type: Int) : JobDetailsAdapter(jobAssignmentList, type) {

    /**
     * Direct enquiries get TYPE_DIRECT_ENQUIRY (1); every other row gets TYPE_INVITED (0).
     */
    override fun getItemViewType(position: Int): Int = if (isDirectEnquiryToThisTradie(position)) TYPE_DIRECT_ENQUIRY else TYPE_INVITED

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobViewHolder {
        return LeadJobViewHolder.getInstance(invitesPresenter, parent, viewType)
    }

    /**
     * position must be within jobAssignmentList, or the indexing throws.
     */
    fun isDirectEnquiryToThisTradie(position: Int) = jobAssignmentList[position].isDirectEnquiry

    companion object {
        const val TYPE_INVITED = 0
        const val TYPE_DIRECT_ENQUIRY = 1
    }
}
