/*
 * Builds the thumbnail upload request: imageBase64 must be set first, then createApiCall wraps it
 * with the device-info payload in ProfileThumbnailCallData and sends that object as the body.
 */
package com.mitetro.tradie.android.services.networking.profile.thumbnail

import com.google.gson.Gson
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieHipnewApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class UploadProfileThumbnailCall() : TradieApiCall() {

    var imageBase64 : String? = null

    override fun getBaseUrl(): String {
        // 2 = ApiSetter.API_TYPE_COMBINED_HIP_NEW
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_COMBINED_HIP_NEW)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*>? {
        // Fails with IllegalStateException instead of sending a body with no image.
        if (imageBase64 == null) {
            throw IllegalStateException("The profile thumbnail can't be uploaded when the imageBitmap hasn't been set")
        }

        val payload = this.postServerParamsWithDeviceInfoInset
        val requestDataObj = ProfileThumbnailCallData(payload)
        requestDataObj.imageContentBase64 = imageBase64!!

        // Copies the current device token into both the new and old token fields. The payload is
        // the same object the request body holds, so these changes are sent, and a null token
        // throws here.
        payload.deviceTokenNew = payload.deviceToken!!
        payload.deviceTokenOld = payload.deviceToken!!

        val apiService = retrofit.create(ITradieHipnewApis::class.java)
        val json = Gson().toJson(requestDataObj)
        return apiService.uploadProfileThumbnail(requestDataObj)
    }
}
