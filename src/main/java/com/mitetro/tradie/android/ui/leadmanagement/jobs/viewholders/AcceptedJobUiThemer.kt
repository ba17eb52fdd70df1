/*
 * Contract for styling an accepted-job row from its assignment and view holder, adding to the
 * shared JobUiThemer contract.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import com.mitetro.tradie.android.pojo.TradieJobAssignment

interface AcceptedJobUiThemer: JobUiThemer {
    fun setTheme(assignment: TradieJobAssignment, acceptedJobViewHolder: AcceptedJobViewHolder)
}
