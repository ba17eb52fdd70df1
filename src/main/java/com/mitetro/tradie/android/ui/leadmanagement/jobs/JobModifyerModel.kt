/*
 * Records one change to a job assignment (added, updated or deleted) with a list position
 * defaulting to -1, POSITION_NOT_SET.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs

import com.mitetro.tradie.android.pojo.TradieJobAssignment

data class JobModifyerModel(
    val jobAssignment: TradieJobAssignment,
    val state: State,
    var jobPosition: Int = POSITION_NOT_SET
) {

    enum class State {
        ADDED, UPDATED, DELETED
    }

    companion object {
        val POSITION_NOT_SET = -1
    }

}
