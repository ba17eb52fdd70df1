/*
 * Pairs a TradieJobAssignment with the kind of update made to it; the only kind is NOTE_UPDATED.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs

import com.mitetro.tradie.android.pojo.TradieJobAssignment

data class JobUpdateAction(
    val tradieJobAssignment: TradieJobAssignment,
    val updateAction: UpdateAction
) {
    enum class UpdateAction {
        NOTE_UPDATED
    }
}
