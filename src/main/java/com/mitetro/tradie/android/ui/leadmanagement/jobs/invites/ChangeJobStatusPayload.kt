package com.mitetro.tradie.android.ui.leadmanagement.jobs.invites

import com.mitetro.tradie.android.pojo.TradieJobAssignment

/**
 * Bundles an assignment with the status to move it to and a referrer value.
 */
data class ChangeJobStatusPayload(val tradieJobAssignment: TradieJobAssignment, val status: TradieJobAssignment.TradieStatus, val referrer: Int)
