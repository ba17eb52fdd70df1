/*
 * Uploads a thumbnail as a Base64 string. Each send takes a service from the provider, sets the
 * image on its call and runs it through one shared live data object, so anything observing
 * updateThumnailLiveData sees the progress and result of every upload.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto.cropthumbnail

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.tradie.android.services.networking.profile.thumbnail.UploadProfileThumbnailCall
import com.mitetro.tradie.android.services.networking.profile.thumbnail.UploadProfileThumbnailResponse

import io.reactivex.Observable

import javax.inject.Provider

class CropProfileThumbnailDataProvider constructor(private val uploadProfileThumnailApiService: Provider<ApiService<UploadProfileThumbnailCall, UploadProfileThumbnailResponse>>) {

    val updateThumnailLiveData = ApiLiveData2<ModelBase<Any>, Void>()

    fun sendThumbnailImage(encoded: String): Observable<ModelBase<Any>> {
        val serviceInst = uploadProfileThumnailApiService.get()
        serviceInst.apiCall.imageBase64 = encoded
        return updateThumnailLiveData.executeApiCall(serviceInst)
    }
}
