/*
 * Gson model of one region row, tying a numeric postcode to its suburb and region names.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.area

import com.google.gson.annotations.SerializedName

data class RegionData(@SerializedName("postcode") val postcode: Int, @SerializedName("suburb") val suburb: String, @SerializedName("region") val region: String)
