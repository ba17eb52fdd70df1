/*
 * After a thumbnail upload, sets the signed-in user's profileThumbnail to the returned image path
 * placed into a fixed URL format.
 */
package com.mitetro.tradie.android.services.networking.profile.thumbnail

import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.pojo.ImageProfileUrl
import retrofit2.Response

class UploadProfileThumbnailResponse
    : ApiResponseProcessor<UploadProfileThumbnailCall, ModelBase<ImageProfileUrl>>() {

    private val PROFILE_THUMBNAIL_IMAGE_URL_FORMAT = "https://mediacache.example/creative/%s"

    override fun onProcessResponse(call: UploadProfileThumbnailCall?, response: Response<*>?,
                                   base: ModelBase<ImageProfileUrl>?) {

        // Requires a signed-in user: this throws before the reply is checked, even when the reply
        // carries no image URL.
        val authenticatedUser = UserAccountMgr.getInstance().user!!
        // A missing body, data or image URL returns without touching the profile.
        val imageUrl = base?.data?.imageUrl ?: return
        authenticatedUser.profileThumbnail = String.format(PROFILE_THUMBNAIL_IMAGE_URL_FORMAT, imageUrl)
    }
}
