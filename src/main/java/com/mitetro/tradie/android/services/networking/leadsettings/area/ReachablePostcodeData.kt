package com.mitetro.tradie.android.services.networking.leadsettings.area

import com.google.gson.annotations.SerializedName
import com.stonecraft.datastore.DbColumnName

/**
 * DTO for single reachable postcode
 *
 */
data class ReachablePostcodeData(
    @SerializedName("postcode")
    @DbColumnName(value = "ID")
    var postcode: Int,
    @SerializedName("distance")
    @DbColumnName(value = "DISTANCE")
    var distance: Int
)
