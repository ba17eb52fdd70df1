package com.mitetro.tradie.android.services.networking.leadsettings.area

import com.google.gson.annotations.SerializedName

/**
 * DTO for the postcode list
 *
 */
data class ReachablePostcodesResult(
    @SerializedName("postcodes")
    val postcodes: List<ReachablePostcodeData>
)
