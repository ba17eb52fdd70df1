/*
 * Builds a multipart request that uploads one profile photo with its description. The payload
 * starts from the post server params, and createApiCall adds the function name "upload_photos" and
 * the description. When photoFile is set, it adds the file as a JPEG part whose filename comes
 * from the file. If photoFile is null, the request is still sent, just without a photo part.
 */
package com.mitetro.tradie.android.services.networking.profile.addphotos

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Retrofit
import java.io.File

class UploadProfilePhotoCall : TradieApiCall() {
    var photoFile: File? = null
    private val PARAM_GALLERY_ID = "payload[gallery_id]"
    private val PARAM_SITE_ID = "payload[site_id]"
    private val PARAM_DESCRIPTION = "description[]"
    /**
     * Defaults to empty, and that empty value is still added to the map.
     */
    var description = ""

    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)!!
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val map = getPostPayloadServerParams()
        ApiCall.addToMap(map, "function", "upload_photos")
        ApiCall.addToMap(map, PARAM_DESCRIPTION, description)

        // Without a file, no photos[] part is added.
        if(photoFile != null){

            // The key closes the part name and adds a filename, so for pic.jpg the part header
            // reads name="photos[]"; filename="pic.jpg". The media type is always image/jpeg,
            // whatever the file's extension.
            map["photos[]\"; filename=\"" + photoFile!!.name] = photoFile!!.asRequestBody("image/jpeg".toMediaTypeOrNull())
        }

        return retrofit.create(ITradieApis::class.java).uploadProfilePhoto(map)
    }

}
