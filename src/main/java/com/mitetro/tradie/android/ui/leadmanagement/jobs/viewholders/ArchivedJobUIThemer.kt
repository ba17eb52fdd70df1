/*
 * Contract for styling an archived-job row, given the assignment and the archived view holder to
 * restyle.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import com.mitetro.tradie.android.pojo.TradieJobAssignment

interface ArchivedJobUIThemer: JobUiThemer {
    fun setTheme(assignment: TradieJobAssignment, archivedJobViewHolder: ArchivedJobViewHolder)
}
