/*
 * Tracks which profile photos were edited, uploads new photos and saves edits. Results go out
 * through LifecycleSubject streams as ApiStateObserver objects. Each upload or save builds one
 * observer instance and emits it once when the subscription starts. It emits that same instance
 * again after setting COMPLETED or FAILED. The profilePhotos property must be assigned before
 * uploadPhotos runs.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiStateObserver
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.common.android.utils.LifecycleSubject
import com.mitetro.tradie.android.pojo.ProfilePhoto
import com.mitetro.tradie.android.ui.onboarding.OnboardingDataProvider

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class EditPhotoActivityViewModel(val addPhotoDataProvider: AddPhotoDataProvider, val onboardingDataProvider: OnboardingDataProvider) : HipViewModel() {
  /**
   * The emitted observer's data is the number of items the upload stream produced.
   */
  val uploadPhotoObservable = LifecycleSubject.create<ApiStateObserver<Int, Void>>()

  val updatePhotoObservable = LifecycleSubject.create<ApiStateObserver<ModelBase<ProfilePhoto>, Void>>()

  val photoEditedObservable = LifecycleSubject.create<Boolean>()

  lateinit var profilePhotos: ArrayList<ProfilePhoto>

  /**
   * Holds at most one entry per photo id, and each entry is the latest version passed to
   * photoUpdated.
   */
  private val myEditedPhotos: MutableList<ProfilePhoto> = ArrayList()

  /**
   * Editing photo id 5 twice leaves a single entry holding the second version, because the loop
   * swaps it in place instead of appending.
   */
  fun photoUpdated(profilePhoto: ProfilePhoto) {
    var isEdited = false

    if (!myEditedPhotos.isEmpty()) {
      val loopCount = myEditedPhotos.size

      /**
       * If a photo has already been edited
       * replace it in the edited photo list
       */
      for (counter in 0 until loopCount) {
        if (myEditedPhotos[counter].id == profilePhoto.id) {
          myEditedPhotos[counter] = profilePhoto
          isEdited = true
          break
        }
      }
    }

    // If its the first time a photo is being edited
    // Just add it to the list called edited photos
    if (!isEdited) {
      myEditedPhotos.add(profilePhoto)
    }

    // The list is non-empty after the add or the replacement, so this emits true on every call.
    photoEditedObservable.onNext(myEditedPhotos.isNotEmpty())
  }

  fun deletePhotosLiveData(): ApiLiveData2<ModelBase<ProfilePhoto>, ProfilePhotoViewIndex> {
    return addPhotoDataProvider.deletePhotosApiLiveData
  }

  /**
   * Reading the lateinit profilePhotos before it is assigned throws
   * UninitializedPropertyAccessException.
   */
  fun uploadPhotos() {
    val observer = ApiStateObserver<Int, Void>(null)

    addPhotoDataProvider
        .uploadPhotos(profilePhotos)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnComplete {
          // Runs only when the whole upload stream completes, before the subscriber's onComplete;
          // an error skips it.
          onboardingDataProvider.setItemState(3, true)
        }
        .subscribe(object : Observer<ModelBase<ProfilePhoto>> {
          // Incremented once per emitted item, so three successful uploads report data 3 in
          // onComplete.
          var countOfUploads: Int = 0

          override fun onComplete() {
            observer.data = countOfUploads
            observer.currentState = ApiStateObserver.ApiState.COMPLETED
            uploadPhotoObservable.onNext(observer)
          }

          override fun onSubscribe(d: Disposable) {
            myDisposableBag.add(d)
            // This first emission carries the state set by the observer's constructor, before any
            // item arrives.
            uploadPhotoObservable.onNext(observer)
          }

          override fun onNext(t: ModelBase<ProfilePhoto>) {
            countOfUploads++
          }

          override fun onError(t: Throwable) {
            observer.currentState = ApiStateObserver.ApiState.FAILED
            observer.throwable = t
            uploadPhotoObservable.onNext(observer)
          }
        })
  }

  /**
   * Sends only the photos recorded through photoUpdated, not the whole profilePhotos list.
   */
  fun savePhotos() {
    val observer = ApiStateObserver<ModelBase<ProfilePhoto>, Void>(null)

    addPhotoDataProvider
        .updatePhotos(myEditedPhotos)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<ModelBase<ProfilePhoto>> {
          override fun onSubscribe(d: Disposable) {
            myDisposableBag.add(d)
            updatePhotoObservable.onNext(observer)
          }

          override fun onNext(t: ModelBase<ProfilePhoto>) {
            // Overwritten on each item, so on completion data holds the last saved photo's
            // response.
            observer.data = t
          }

          override fun onError(t: Throwable) {
            observer.currentState = ApiStateObserver.ApiState.FAILED
            observer.throwable = t
            updatePhotoObservable.onNext(observer)
          }

          override fun onComplete() {
            observer.currentState = ApiStateObserver.ApiState.COMPLETED
            updatePhotoObservable.onNext(observer)
          }
        })
  }
}
