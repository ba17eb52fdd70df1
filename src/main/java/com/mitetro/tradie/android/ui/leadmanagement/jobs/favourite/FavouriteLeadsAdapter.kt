/*
 * Turns favourite lead job assignments into list rows and picks a view holder from each
 * assignment's tradie status. getItemViewType maps a status to one of three private view type
 * constants. onCreateViewHolder maps that constant back to a holder built with the shared
 * presenter, so the two when blocks must be kept in step.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.favourite

import android.view.ViewGroup

import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.JobDetailsAdapter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.AcceptedJobViewHolder
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.CompletedJobViewHolder
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.HiredJobViewHolder
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.JobViewHolder

/**
 * The values must stay distinct, because onCreateViewHolder tells holders apart by them alone.
 */
private const val VIEW_TYPE_ACCEPTED = 0

private const val VIEW_TYPE_HIRED = 1

private const val VIEW_TYPE_COMPLETED = 2

class FavouriteLeadsAdapter(
  protected val favouriteLeadsPresenter: FavouriteLeadsPresenter,
  jobAssignmentList: List<TradieJobAssignment>,
  type: Int)
  : JobDetailsAdapter(jobAssignmentList, type) {

  override fun getItemViewType(position: Int): Int {
    // For example, MARKED_AS_HIRED gives 1, which creates a HiredJobViewHolder. Any status without
    // its own branch is shown as accepted.
    return when (val tradieStatus = jobAssignmentList[position].tradieStatus) {
      TradieJobAssignment.TradieStatus.MARKED_AS_HIRED -> VIEW_TYPE_HIRED
      TradieJobAssignment.TradieStatus.MARKED_AS_COMPLETED -> VIEW_TYPE_COMPLETED
      else -> VIEW_TYPE_ACCEPTED
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobViewHolder {
    return when (viewType) {
      VIEW_TYPE_ACCEPTED -> AcceptedJobViewHolder.getInstance(favouriteLeadsPresenter, parent)
      VIEW_TYPE_HIRED -> HiredJobViewHolder.getInstance(favouriteLeadsPresenter, parent)
      VIEW_TYPE_COMPLETED -> CompletedJobViewHolder.getInstance(favouriteLeadsPresenter, parent)
      else -> throw IllegalArgumentException("The view typeType '$viewType' is not known")
    }
  }
}
