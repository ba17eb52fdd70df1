/*
 * Sorts the returned profile photos by their sort value, ascending, and puts the sorted list back
 * into the model on success.
 */
package com.mitetro.tradie.android.services.networking.profile.addphotos

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.pojo.ProfilePhotos
import retrofit2.Response

class GetProfilePhotosResponse: ApiResponseProcessor<GetProfilePhotosCall, ModelBase<ProfilePhotos>>() {
    override fun onProcessResponse(call: GetProfilePhotosCall?, response: Response<*>?, model: ModelBase<ProfilePhotos>) {
        if (model.wasSuccessful()){
            // sortedWith is stable, so photos with equal sort values keep the order the server
            // gave; toCollection gives a new ArrayList to assign back.
            val photos = model.data.photos.sortedWith(compareBy({ it.sort })).toCollection(ArrayList())
            model.data.photos = photos
        }
    }
}
