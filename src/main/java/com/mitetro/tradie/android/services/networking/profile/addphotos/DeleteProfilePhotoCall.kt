/*
 * Builds the request that deletes one profile gallery image, identified by galleryId, on the base
 * API. The caller must set galleryId to a nonzero value first, because zero means unset and makes
 * createApiCall throw.
 */
package com.mitetro.tradie.android.services.networking.profile.addphotos

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

public class DeleteProfilePhotoCall(): TradieApiCall() {

    /**
     * Zero is the unset marker and is also the starting value of galleryId.
     */
    private var DEFAULT_GALLERY_ID : Int = 0
    private val PARAM_GALLERY_ID = "payload[gallery_image_id]"

    public var galleryId : Int = DEFAULT_GALLERY_ID


    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)!!
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {

        // Rejects the call before any request exists if galleryId was never changed from zero.
        if (galleryId == DEFAULT_GALLERY_ID)
            throw IllegalStateException("You cannot delete a profile photo with no gallery ID. Make sure the gallery ID has been retrieved from the ProfilePhoto object")

        val params = createServerParams()
        params[PARAM_GALLERY_ID] = galleryId
        return retrofit.create(ITradieApis::class.java).deleteProfilePhoto(params)
    }


}
