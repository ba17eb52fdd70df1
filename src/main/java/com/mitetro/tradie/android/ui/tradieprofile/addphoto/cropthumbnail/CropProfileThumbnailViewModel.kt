/*
 * Prepares the cropped bitmap for upload and exposes the two live data streams the presenter
 * observes, both owned by the data providers.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto.cropthumbnail

import android.graphics.Bitmap
import android.util.Base64

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.pojo.UserOnboardingList
import com.mitetro.tradie.android.ui.onboarding.OnboardingDataProvider

import java.io.ByteArrayOutputStream

class CropProfileThumbnailViewModel constructor(val cropProfileThumbnailDataProvider: CropProfileThumbnailDataProvider,
                                                val onboardingDataProvider: OnboardingDataProvider) : HipViewModel() {

    fun getupdateThumnailLiveData(): ApiLiveData2<ModelBase<Any>, Void> = cropProfileThumbnailDataProvider.updateThumnailLiveData

    fun getOnboardingLiveData(): ApiLiveData2<ModelBase<UserOnboardingList>, Void> = onboardingDataProvider.onboardingSetItemStateLiveData

    fun saveCroppedImage(bitmap: Bitmap) {
        // Scales to a fixed 300 by 210 whatever the input's aspect ratio, with filtering off; PNG
        // is lossless, so the quality of 100 has no effect.
        val resizedImage = Bitmap.createScaledBitmap(bitmap, 300, 210, false)
        val stream = ByteArrayOutputStream()
        resizedImage.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray = stream.toByteArray()

        val width = resizedImage.width
        val height = resizedImage.height
        val userImage = Base64.encodeToString(byteArray, Base64.DEFAULT)
        // Both bitmaps are recycled here, so the caller must not draw or read the passed bitmap
        // after this call. The returned Observable is dropped, and results arrive through the live
        // data instead.
        resizedImage.recycle()
        bitmap.recycle()
        cropProfileThumbnailDataProvider.sendThumbnailImage(userImage)
    }

    fun updateOnboardingTaskAsComplete(){
        onboardingDataProvider.setItemState(2,true)
    }
}
