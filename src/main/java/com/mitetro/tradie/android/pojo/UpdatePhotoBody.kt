/*
 * Request body for editing a gallery photo; function defaults to "edit_photo", and galleryId is
 * sent as gallery_image_id.
 */
package com.mitetro.tradie.android.pojo

import com.google.gson.annotations.SerializedName
import com.mitetro.common.android.services.ServerParams

data class UpdatePhotoBody(
        @SerializedName("gallery_image_id") var galleryId: Int? = null,
        var description: String? = null,
        var featured: Boolean? = null,
        var payload: ServerParams,
        val function: String = "edit_photo"
)
