/*
 * A Gson-mapped time window with start and end times as strings, plus the scheduling options
 * offered within it.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

import com.google.gson.annotations.SerializedName

data class CallTimeOption(
        @SerializedName("start_time")
        val startTime: String,
        @SerializedName("end_time")
        val endTime: String,
        @SerializedName("options")
        val options: ArrayList<SchedulePhoneCallData>
)
