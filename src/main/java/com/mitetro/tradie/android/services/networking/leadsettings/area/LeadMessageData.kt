package com.mitetro.tradie.android.services.networking.leadsettings.area

import com.google.gson.annotations.SerializedName

/**
 * DTO for lead  message
 *
 */
data class LeadMessageData(
    @SerializedName("code")
    var code: Int,
    @SerializedName("title")
    var title: String,
    @SerializedName("message")
    var message: String
)
