/*
 * Keeps the list of profile photos an edit screen works on, and removes a photo from that list
 * once the data provider reports that the delete succeeded. deletePhoto sends the photo together
 * with its current position, subscribes to the reply and adds the subscription to myDisposableBag.
 * Delete results are also exposed through deletePhotosLiveData. photoUpdated records edited photos
 * by id in a private list.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.pojo.ProfilePhoto

class EditPhotoViewModel(
    val addPhotoDataProvider: AddPhotoDataProvider
) : HipViewModel() {
    private val myEditedPhotos = mutableListOf<ProfilePhoto>()

    /**
     * Must be assigned before deletePhoto is called, since reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var profilePhotos: MutableList<ProfilePhoto>

    companion object {
        val NO_INDEX = -1
    }

    fun deletePhotosLiveData(): ApiLiveData2<ModelBase<ProfilePhoto>, ProfilePhotoViewIndex> = addPhotoDataProvider.deletePhotosApiLiveData

    fun deletePhoto(profilePhoto: ProfilePhoto) {
        // The index is read before any removal; indexOf returns -1 when the photo is not in
        // profilePhotos.
        val disposable = addPhotoDataProvider
            .deletePhoto(ProfilePhotoViewIndex(profilePhotos.indexOf(profilePhoto), profilePhoto))
            .subscribe(
                { modelBase ->
                    if (modelBase.wasSuccessful()) {
                        // Only a successful response shrinks the local list, so a failed delete or
                        // an error leaves profilePhotos unchanged.
                        profilePhotos.remove(profilePhoto)
                    }
                },
                {e ->
                    //No callback needed
                }
            )
        myDisposableBag.add(disposable)
    }

    fun photoUpdated(profilePhoto: ProfilePhoto) {
        myEditedPhotos.let {
            // Replaces the first photo with the same id; otherwise the photo is appended
            val found = if (it.isNotEmpty())
                it
                    .indices
                    .any {
                        if (myEditedPhotos[it].id == profilePhoto.id) {
                            myEditedPhotos[it] = profilePhoto
                            true
                        } else {
                            false
                        }
                    }
            else
                false

            // Reached both when the list was empty and when no id matched.
            if (!found) {
                myEditedPhotos.add(profilePhoto)
            }
        }
    }
}
