/*
 * A list adapter for search results that picks one of three view holders from each job's tradie
 * status. Every holder gets the search presenter so it can call back. getItemViewType maps a
 * status to a private view-type code, and onCreateViewHolder maps that code back to a holder
 * factory, so the two when blocks must stay in step.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

import android.view.ViewGroup

import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.pojo.TradieJobAssignment.TradieStatus
import com.mitetro.tradie.android.ui.leadmanagement.JobDetailsAdapter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.AcceptedJobViewHolder
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.CompletedJobViewHolder
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.HiredJobViewHolder
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.JobViewHolder

/**
 * These codes must be distinct, because onCreateViewHolder tells the holder kinds apart only by
 * this number.
 */
private const val VIEW_TYPE_ACCEPTED = 0
private const val VIEW_TYPE_HIRED = 1
private const val VIEW_TYPE_COMPLETED = 2

class SearchLeadsAdapter(protected val searchLeadsPresenter: SearchLeadsPresenter, jobAssignmentList: List<TradieJobAssignment>, layout: Int) :
    JobDetailsAdapter(jobAssignmentList, layout) {

    override fun getItemViewType(position: Int): Int {
        // The cast expects every list item to be a TradieJobAssignment. Any status other than
        // hired or completed falls back to the accepted layout.
        val jobAssignment = jobAssignmentList[position] as TradieJobAssignment
        when (jobAssignment.tradieStatus) {
            TradieStatus.MARKED_AS_HIRED -> return VIEW_TYPE_HIRED
            TradieStatus.MARKED_AS_COMPLETED -> return VIEW_TYPE_COMPLETED
            else -> return VIEW_TYPE_ACCEPTED
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): JobViewHolder {
        when (viewType) {
            VIEW_TYPE_ACCEPTED -> return AcceptedJobViewHolder.getInstance(
                searchLeadsPresenter,
                parent
            )
            VIEW_TYPE_HIRED -> return HiredJobViewHolder.getInstance(
                searchLeadsPresenter,
                parent
            )
            VIEW_TYPE_COMPLETED -> return CompletedJobViewHolder.getInstance(
                searchLeadsPresenter,
                parent
            )
        }
        // Reached only for a code outside the three constants, which getItemViewType here never
        // returns.
        throw IllegalArgumentException("The view typeType '$viewType' is not known")
    }

}
