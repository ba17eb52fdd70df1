/*
 * Carries the actual cost of an accepted quote, read from JSON by Gson.
 */
package com.mitetro.tradie.android.pojo

import com.google.gson.annotations.SerializedName

data class AcceptedQuote(
    @SerializedName("actualCost") val actualCost: Double
)
