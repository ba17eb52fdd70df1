package com.mitetro.tradie.android.services.networking.leadsettings.area

import com.google.gson.annotations.SerializedName

/**
 * DTO for lead location setting response
 *
 */
data class LeadLocationSettingsData(
    @SerializedName("radius")
    var radius: Int = 0,
    @SerializedName("suburb")
    val suburb: String = "",
    @SerializedName("postcode")
    val postcode: Int = 0,
    @SerializedName("selectedPostcodes")
    val selectedPostcodes: List<Int> = listOf(),
    @SerializedName("smartAreaEnabled")
    val smartAreaEnabled: Boolean = false,
    @SerializedName("furthestDistance")
    val furthestDistance: Int = 0,
    @SerializedName("leadsPerDay")
    val leadsPerDay: Double = 0.0,
    @SerializedName("maxDistance")
    val maxDistance: Int = 0,
    @SerializedName("canEditLeadLocationSettings")
    val canEditSettings: Boolean = false,
    @SerializedName("reasonUnEditable")
    val uneditableReason: LeadMessageData? = null,
    @SerializedName("successMessageAfterSaving")
    val savedMessage: String? = null
)
