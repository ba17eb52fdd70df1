/*
 * Pairs an assignment id with the chosen call time frame for one request.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

data class SchedulePhoneCallPayload(
    val assignmentId: String,
    val phoneCallTimeFrame: SchedulePhoneCallData
)
