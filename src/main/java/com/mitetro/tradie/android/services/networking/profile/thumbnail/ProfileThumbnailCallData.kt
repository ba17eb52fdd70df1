/*
 * Upload request body: Gson writes the device-info payload and the image under the JSON key
 * image_content.
 */
package com.mitetro.tradie.android.services.networking.profile.thumbnail

import com.google.gson.annotations.SerializedName
import com.mitetro.common.android.services.ServerParamsWithDeviceInfo

class ProfileThumbnailCallData(val payload : ServerParamsWithDeviceInfo) {
    @SerializedName("image_content")
    var imageContentBase64 = ""
}
