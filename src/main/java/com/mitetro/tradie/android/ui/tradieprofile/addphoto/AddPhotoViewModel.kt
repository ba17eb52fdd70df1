/*
 * Holds the data for the add-photo screen: the tradie's profile photos and their ABN status.
 * refreshPhotos fetches photos and keeps them only when the response reports success.
 * loadAbnCredentials first publishes the provider's cached ABN, then replaces it with the first
 * entry of a fresh fetch. Each subscription is added to the inherited myDisposableBag.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.pojo.AbnStatus
import com.mitetro.tradie.android.pojo.ProfilePhoto
import com.mitetro.tradie.android.pojo.ProfilePhotos
import com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.AbnDataProvider

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AddPhotoViewModel(private val addPhotoDataProvider: AddPhotoDataProvider, private val abnDataProvider: AbnDataProvider) : HipViewModel() {
  /**
   * Stays null until a refreshPhotos call succeeds; a failed response leaves the previous value
   * untouched.
   */
  var profilePhotos: ArrayList<ProfilePhoto>? = null

  private val myAbnLiveData = MutableLiveData<AbnStatus>()

  /**
   * Exposes the provider's own photo LiveData rather than anything this class writes.
   */
  fun getPhotosLiveData(): ApiLiveData2<ModelBase<ProfilePhotos>, Void?> {
    return addPhotoDataProvider.getPhotosApiLiveData
  }

  fun getAbnLiveData(): LiveData<AbnStatus> {
    return myAbnLiveData
  }

  /**
   * Unlike loadAbnCredentials, this chain sets no schedulers, so it runs on whatever threads the
   * provider's stream uses.
   */
  fun refreshPhotos() {
    val disposable = addPhotoDataProvider.getPhotos().subscribe({
      if (it.wasSuccessful()) {
        profilePhotos = it.data.photos
      }
    }, {})
    myDisposableBag.add(disposable)
  }

  fun loadAbnCredentials() {
    // The cached value is set synchronously so observers get a value at once; an empty fetched
    // list later publishes null through firstOrNull.
    myAbnLiveData.value = abnDataProvider.cachedAbn
    abnDataProvider
        .fetchAbn()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<ModelBase<List<AbnStatus>>> {
          override fun onSubscribe(d: Disposable) {
            myDisposableBag.add(d)

          }

          override fun onNext(t: ModelBase<List<AbnStatus>>) {
            if (t.wasSuccessful()) {
              myAbnLiveData.value = t.data.firstOrNull()
            }
          }

          override fun onError(e: Throwable) {
          }

          override fun onComplete() {
          }

        })
  }
}
