package com.mitetro.tradie.android.ui.leadmanagement.jobs.invites

import com.mitetro.tradie.android.pojo.TradieJobAssignment

/**
 * Inputs for claimJob; both fields are copied onto the ClaimJobCall.
 */
data class ClaimJobPayload(val tradieJobAssignment: TradieJobAssignment, val isAcceptingWaitlist: Boolean)
