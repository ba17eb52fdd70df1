/*
 * Builds the request that updates a profile gallery photo's description. createApiCall requires
 * galleryId to be nonzero and description to be non-null, and throws IllegalStateException
 * otherwise. The body is an UpdatePhotoBody made from the id, the description, a false flag and
 * the post server params.
 */
package com.mitetro.tradie.android.services.networking.profile.addphotos

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.ServerParams
import com.mitetro.tradie.android.pojo.UpdatePhotoBody
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

public class UpdateProfilePhotoCall(): TradieApiCall() {
    /**
     * Zero marks galleryId as unset.
     */
    private var DEFAULT_GALLERY_ID : Int = 0

    public var galleryId : Int = DEFAULT_GALLERY_ID
    public var description : String? = null
    public var payload : ServerParams? = null

    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)!!
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        // Checked first, so a call missing both values reports the gallery id.
        if (galleryId == DEFAULT_GALLERY_ID)
            throw IllegalStateException("You cannot delete a profile photo with no gallery ID. Make sure the gallery ID has been retrieved from the ProfilePhoto object")

        // Only null is rejected; an empty description passes and is sent.
        if (description == null)
            throw IllegalStateException("a description has not been setup on this call.")

        // The post server params go inside the request body rather than as separate fields.
        val serverParams = getPostServerParams(ServerParams::class.java)

        return retrofit.create(ITradieApis::class.java).updateProfilePhoto(UpdatePhotoBody(galleryId,description!!,false,serverParams))
    }

}
