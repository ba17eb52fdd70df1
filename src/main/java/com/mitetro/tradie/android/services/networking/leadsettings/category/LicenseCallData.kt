/*
 * Request body for a licence call: the device-info parameters plus authority, state and licence
 * number under snake_case keys, each defaulting to an empty string.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category

import com.google.gson.annotations.SerializedName
import com.mitetro.common.android.services.ServerParamsWithDeviceInfo

class LicenseCallData(val payload: ServerParamsWithDeviceInfo) {

    @SerializedName("authority_id")
    var authorityId = ""

    @SerializedName("state_id")
    var stateId = ""

    @SerializedName("license_number")
    var licenceNumber = ""

}
