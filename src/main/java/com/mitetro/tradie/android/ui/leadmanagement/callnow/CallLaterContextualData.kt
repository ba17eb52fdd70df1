/*
 * Holds a variant string and a list of call time options, read from JSON keys through Gson
 * annotations.
 */
package com.mitetro.tradie.android.ui.leadmanagement.callnow

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class CallLaterContextualData constructor(
    @SerializedName("variant")
    val variant: String,

    @SerializedName("call_time_options")
    val callTimeOptions: ArrayList<CallTimeOption>
)
