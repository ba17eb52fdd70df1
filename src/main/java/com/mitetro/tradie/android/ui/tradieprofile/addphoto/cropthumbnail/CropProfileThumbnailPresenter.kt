/*
 * Connects the crop view to its view model and chains two network steps. Saving records analytics
 * and hands the bitmap to the view model. When the thumbnail upload completes, the presenter asks
 * the view model to mark an onboarding item complete, and it tells the view the upload is done
 * only after that second call completes. Both steps show the loader when they start and hide it
 * when they finish or fail.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto.cropthumbnail

import android.graphics.Bitmap
import android.util.Log

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.pojo.UserOnboardingList
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory

class CropProfileThumbnailPresenter constructor(val view: CropProfileThumbnailPresenter.CropImagePresenterContract, val viewModel: CropProfileThumbnailViewModel) : HipPresenter<CropProfileThumbnailPresenter.CropImagePresenterContract>(view, viewModel) {

    /**
     * Subscriptions are made at construction, so they are in place before saveCroppedImage can
     * start an upload.
     */
    init {
        registerObserverables()
    }

    fun saveCroppedImage(bitmap: Bitmap) {
        trackItem(TradieEventCategory.EDIT_PROFILE, TradieEventAction.SELECT_SAVE, "Save Profile Image")
        trackAttributionEvent("Press Save New Profile Image", null)
        viewModel.saveCroppedImage(bitmap)
    }

    /**
     * Both observations are bound to the view's lifecycle through observe(view). A failed upload
     * only logs and hides the loader, so neither the onboarding step nor uploadComplete runs for
     * it.
     */
    private fun registerObserverables() {
        viewModel.getupdateThumnailLiveData()
                .observe(view)
                .subscribe(object : ApiProgressObserver<ModelBase<Any>, Void>() {
                    override fun onCallStart() {
                        view.showLoader()
                    }

                    override fun onCallFailed(throwable: Throwable) {
                        Log.e(CropProfileThumbnailPresenter::class.java.simpleName, "Failed to get photos for profile $throwable")
                        view.hideLoader()
                    }

                    override fun onCallComplete(data: ModelBase<Any>) {
                        viewModel.updateOnboardingTaskAsComplete()
                        view.hideLoader()
                    }
                })

        viewModel.getOnboardingLiveData()
                .observe(view)
                .subscribe(object : ApiProgressObserver<ModelBase<UserOnboardingList>, Void>() {
                    override fun onCallStart() {
                        view.showLoader()
                    }

                    override fun onCallFailed(throwable: Throwable) {
                        Log.e(CropProfileThumbnailPresenter::class.java.simpleName, "Failed to update onboarding task as complete $throwable")
                        view.hideLoader()
                    }

                    override fun onCallComplete(data: ModelBase<UserOnboardingList>) {
                        view.uploadComplete()
                        view.hideLoader()
                    }
                })


    }

    interface CropImagePresenterContract : PresenterContract {
        /**
         * Redeclared so the view supplies the lifecycle that observe(view) binds the subscriptions
         * to.
         */
        override fun getLifecycle(): Lifecycle
        fun showLoader()
        fun hideLoader()
        fun uploadComplete()
    }
}
