/*
 * Drives the photo-editing screen. Construction registers the delete-result observer and copies
 * the incoming photos into the view model. onViewCreated rejects an empty set and shows the
 * photos. A delete first asks for confirmation through a tagged dialog that carries the photo as
 * its payload. A positive answer forwards the photo to the view model, and the outcome comes back
 * through deletePhotosLiveData, where the loader, toasts and the next photo to show are handled.
 * It also builds sized image URLs by replacing a placeholder in each photo URL.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto

import android.os.Parcelable

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.ProfilePhoto
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory

class EditPhotoPresenter(val view: EditPhotoContract, val viewModel: EditPhotoViewModel, displayingPhotos: List<ProfilePhoto>) : HipPresenter<EditPhotoPresenter.EditPhotoContract>(view, viewModel), DialogInteraction {
  /**
   * The two sizes replace PROFILE_IMAGE_SIZE_PLACEHOLDER in full-size and thumbnail URLs.
   */
  private val PROFILE_IMAGE_SIZE = "800x480"
  private val PROFILE_IMAGE_PREVIEW_SIZE = "100x0"
  private val PROFILE_IMAGE_SIZE_PLACEHOLDER = ":SIZE"
  private val DIALOG_TAG_DELETE = "DELETE"
  private val DIALOG_TAG_SAVE = "SAVE"

  init {
    registerObserverables()
    // toMutableList makes a new list, so changes the view model makes do not alter the caller's
    // list.
    viewModel.profilePhotos = displayingPhotos.toMutableList()
  }

  override fun onViewCreated() {
    super.onViewCreated()
    val profilePhotos = viewModel.profilePhotos

    // The screen needs at least one photo, so a null or empty list fails at once with
    // IllegalStateException.
    if (profilePhotos == null || profilePhotos.isEmpty()) {
      throw IllegalStateException("EditPhotoFragment should be opened with at least one image. No images were sent through")
    }

    view.showPhotos(profilePhotos)
  }

  /**
   * Only the delete tag does anything here; the cast expects the payload to be the ProfilePhoto
   * that deletePhoto attached to the dialog.
   */
  override fun onPositiveClick(dialogTag: String, parcelable: Parcelable?) {
    if (dialogTag == DIALOG_TAG_DELETE) {
      trackPressItem(TradieEventCategory.EDIT_PROFILE, TradieEventAction.EDIT_PHOTOS, "confirm to delete")
      viewModel.deletePhoto(parcelable as ProfilePhoto)
    }
  }

  override fun onNegativeClick(dialogTag: String, parcelable: Parcelable?) {
    if (dialogTag == DIALOG_TAG_DELETE) {
      trackPressItem(TradieEventCategory.EDIT_PROFILE, TradieEventAction.EDIT_PHOTOS, "cancel on delete")
    }
  }

  fun deletePhoto(profilePhoto: ProfilePhoto) {
    trackPressItem(TradieEventCategory.EDIT_PROFILE, TradieEventAction.EDIT_PHOTOS, "delete photo")
    // The photo travels as the dialog payload so the confirmation callback knows which photo to
    // delete.
    view.showDialog(R.string.edit_photo_delete_photo_dialog_title, getString(R.string.edit_photo_delete_photo_dialog_description), R.string.edit_photo_delete_photo_dialog_positive_action, android.R.string.cancel, DIALOG_TAG_DELETE, profilePhoto)
  }

  fun getPhotoUrl(profilePhoto: ProfilePhoto): String {
    return profilePhoto.url.replace(PROFILE_IMAGE_SIZE_PLACEHOLDER, PROFILE_IMAGE_SIZE, true)
  }

  fun getPreviewPhotoUrl(profilePhoto: ProfilePhoto): String {
    return profilePhoto.url.replace(PROFILE_IMAGE_SIZE_PLACEHOLDER, PROFILE_IMAGE_PREVIEW_SIZE, true)
  }

  private fun registerObserverables() {
    viewModel
        .deletePhotosLiveData()
        .observe(view)
        .subscribe(object : ApiProgressObserver<ModelBase<ProfilePhoto>, ProfilePhotoViewIndex>() {
          override fun onCallStart() {
            view.showLoader()
          }

          override fun onCallFailed(throwable: Throwable) {
            view.hideLoader()
            view.showToast(getString(R.string.edit_photo_failed_to_delete_photo))
          }

          override fun onCallComplete(data: ModelBase<ProfilePhoto>) {
            view.hideLoader()

            if (data.wasSuccessful()) {
              // payload is the ProfilePhotoViewIndex attached to the delete call and gives the
              // slot the photo occupied.
              val index = payload.index
              // With two photos left and index 2, safeIndex becomes 1, the last remaining photo;
              // with index 0 it stays 0.
              val safeIndex = if (index >= viewModel.profilePhotos.size) index.dec() else index

              // When no photos remain the view closes, and safeIndex is never used to index the
              // empty list.
              if (viewModel.profilePhotos.size < 1) {
                view.finishView()
              } else {
                view.photoDeletedSuccessfully(index, viewModel.profilePhotos[safeIndex])
              }
              view.showToast("Photo deleted successfully")
            } else {
              view.showToast(getString(R.string.edit_photo_failed_to_delete_photo))
            }
          }

        })
  }

  fun onDescriptionClick() {
    trackPressItem(TradieEventCategory.EDIT_PROFILE, TradieEventAction.EDIT_PHOTOS, "edit description")
  }

  /**
   * The view must provide a Lifecycle in addition to the display and navigation calls below.
   */
  interface EditPhotoContract : PresenterContract {
    fun showToast(text: String)
    fun showPhotos(profilePhotoList: List<ProfilePhoto>)
    fun showDialog(titleId: Int, description: String, positiveId: Int, negativeId: Int, tag: String, payload: Parcelable? = null)
    fun photoDeletedSuccessfully(deletedPhotoIndex: Int, recentPhoto: ProfilePhoto)
    override fun getLifecycle(): Lifecycle
    fun finishView()
    fun showLoader()
    fun hideLoader()
  }
}
