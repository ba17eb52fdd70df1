/*
 * Wraps the four injected profile-photo API services behind methods that return RxJava
 * Observables. Fetching and deleting go through ApiLiveData2 holders via executeApiCall, and the
 * delete also passes its ProfilePhotoViewIndex along with the call. Upload and update instead
 * build an Observable that, once subscribed, runs one blocking call per photo in list order, emits
 * each response and then completes. Every method asks its Provider for a service and sets the
 * request fields before executing it.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.pojo.ProfilePhoto
import com.mitetro.tradie.android.pojo.ProfilePhotos
import com.mitetro.tradie.android.services.networking.profile.addphotos.DeleteProfilePhotoCall
import com.mitetro.tradie.android.services.networking.profile.addphotos.GetProfilePhotosCall
import com.mitetro.tradie.android.services.networking.profile.addphotos.GetProfilePhotosResponse
import com.mitetro.tradie.android.services.networking.profile.addphotos.UpdateProfilePhotoCall
import com.mitetro.tradie.android.services.networking.profile.addphotos.UploadProfilePhotoCall

import io.reactivex.Observable

import java.io.File

import javax.inject.Provider

class AddPhotoDataProvider(
    private val myGetProfilePhotosApiService: Provider<ApiService<GetProfilePhotosCall, GetProfilePhotosResponse>>,
    private val myUploadProfilePhotosApiService: Provider<ApiService<UploadProfilePhotoCall, VoidResponse>>,
    private val myDeleteProfilePhotosApiService: Provider<ApiService<DeleteProfilePhotoCall, VoidResponse>>,
    private val myUpdateProfilePhotosApiService: Provider<ApiService<UpdateProfilePhotoCall, VoidResponse>>
) {
    val getPhotosApiLiveData = ApiLiveData2<ModelBase<ProfilePhotos>, Void?>()
    fun getPhotos(): io.reactivex.Observable<ModelBase<ProfilePhotos>> {
        return getPhotosApiLiveData.executeApiCall(myGetProfilePhotosApiService.get())
    }

    val uploadPhotosApiLiveData = ApiLiveData2<ModelBase<ProfilePhotos>, Void?>()
    /**
     * Nothing is sent until subscription. Each photo's url is treated as a local file path. An
     * empty list emits nothing and only completes. An exception from execute inside
     * Observable.create ends the stream with onError, so the photos after the failing one are not
     * sent.
     */
    fun uploadPhotos(photoFiles: List<ProfilePhoto>): io.reactivex.Observable<ModelBase<ProfilePhoto>> {
        return Observable.create { e ->
            photoFiles.forEach { photo ->
                val response = myUploadProfilePhotosApiService.get().apply {
                    apiCall.description = photo.description
                    apiCall.photoFile = File(photo.url)
                }.execute<ModelBase<ProfilePhoto>>()
                e.onNext(response)
            }
            e.onComplete()

        }
    }

    val deletePhotosApiLiveData =
        ApiLiveData2<ModelBase<ProfilePhoto>, ProfilePhotoViewIndex>()
    fun deletePhoto(profilePhotoViewIndex: ProfilePhotoViewIndex): io.reactivex.Observable<ModelBase<ProfilePhoto>> {
        val service = myDeleteProfilePhotosApiService.get().apply {
            // The photo must already have a server id: a null id throws here, before any request
            // is made.
            apiCall.galleryId = profilePhotoViewIndex.profilePhoto.id!!
        }
        return deletePhotosApiLiveData.executeApiCall(service, profilePhotoViewIndex)
    }

    /**
     * Works like uploadPhotos, but it sends each photo's id as the gallery id with its new
     * description, so every photo in the list needs a non-null id.
     */
    fun updatePhotos(profilePhotos: List<ProfilePhoto>): io.reactivex.Observable<ModelBase<ProfilePhoto>> {
        return Observable.create { e ->

            profilePhotos.forEach { photo ->
                val response = myUpdateProfilePhotosApiService.get().apply {
                    apiCall.description = photo.description
                    apiCall.galleryId = photo.id!!
                }.execute<ModelBase<ProfilePhoto>>()
                e.onNext(response)
            }
            e.onComplete()

        }
    }
}
