package com.mitetro.tradie.android.ui.leadmanagement.callnow

import com.google.gson.annotations.SerializedName

/**
 * When the tradie will call: a PhoneCallType id and its text (for the "other" option, the
 * tradie's own message).
 */
data class SchedulePhoneCallData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
