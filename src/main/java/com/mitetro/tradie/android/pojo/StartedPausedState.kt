/*
 * Holds a paused or started product state as Gson reads it from JSON, keyed by the @SerializedName
 * names. The setters are private, so other code only reads the fields. status_2 turns the raw
 * status int into the Status enum by scanning the enum for a matching code each time it is read.
 */
package com.mitetro.tradie.android.pojo

import com.google.gson.annotations.SerializedName
import java.util.Calendar

class StartedPausedState {
    @SerializedName("accountId")
    var account_id: Int = 0
        private set
    @SerializedName("productTerm")
    var productTerm: Int = 0
        private set
    @SerializedName("valueProductId")
    var value_product_id: Int = 0
        private set
    @SerializedName("valueProductPauseId")
        var value_product_pause_id: Int = 0
            private set
    @SerializedName("remainingPauseNum")
        var remainingPauseNum: Int = 0
            private set
    @SerializedName("remainingPauseDays")
        var remainingPauseDays: Int = 0
            private set
    @SerializedName("type")
        var type: Int = 0
            private set
    @SerializedName("status")
        var status: Int = 0
            private set
    @SerializedName("durationInDays")
        var durationInDays: Int = 0
            private set

    @SerializedName("requestedStartDate")
    val requestedStartDate = ""
    @SerializedName("requestedEndDate")
    val requestedEndDate = ""
    @SerializedName("requestedStartDateTimestamp")
        var requestedStartDateTimestamp : Calendar? = null
            private set
    @SerializedName("effectiveEndDateTimestamp")
        var effectiveEndDateTimestamp : Calendar? = null
            private set

    // Falls back to ACCEPTED when the raw status matches no known value
    val status_2: Status get() {
        // Compares status with each statusIntValue in declaration order. For example, 5 returns
        // STARTED, while 0, the default when the JSON has no status, matches nothing and falls
        // through.
        Status.values().forEach {
            if (it.statusIntValue == status)
                return it
        }
        return Status.VALUE_PRODUCT_PAUSE_STATUS_ACCEPTED
    }

    /**
     * Each constant carries the integer code that status_2 compares against the status field.
     */
    enum class Status(val statusIntValue: Int) {
        VALUE_PRODUCT_PAUSE_STATUS_REQUESTED(1),
        VALUE_PRODUCT_PAUSE_STATUS_ACCEPTED(2),
        VALUE_PRODUCT_PAUSE_STATUS_REJECTED(3),
        VALUE_PRODUCT_PAUSE_STATUS_CANCELED(4),
        VALUE_PRODUCT_PAUSE_STATUS_STARTED(5), //pause period has started/has begun and is currently in effect
        VALUE_PRODUCT_PAUSE_STATUS_ENDED(6) //pause period has expired

    }

}
