/*
 * Lists the dunning kinds. Gson reads "dunning" and "pre-dunning" into the first two.
 */
package com.mitetro.tradie.android.pojo

import com.google.gson.annotations.SerializedName

enum class DunningType {
    @SerializedName(value = "dunning")
    Dunning,

    @SerializedName(value = "pre-dunning")
    PreDunning,

    None
}
