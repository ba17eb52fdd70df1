/*
 * Links the AddPhotoContract view to AddPhotoViewModel. Each UI event is usually tracked for
 * analytics first and then turned into a view call, mostly navigation. Photo lists and ABN details
 * reach the view through two observers, which init registers before it asks the ViewModel to
 * refresh photos. Every onResume checks the ABN self-service permission again, to show and load
 * the credentials section or hide it. The origin string only selects which analytics label is sent
 * when the add-ABN screen opens.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto

import android.util.Log

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.AbnStatusType
import com.mitetro.tradie.android.pojo.ProfilePhoto
import com.mitetro.tradie.android.pojo.ProfilePhotos
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory

/**
 * These values are compared with the origin passed by the fragment. Any other origin sends no
 * add-ABN view event.
 */
private const val ORIGIN_INVITES = "InvitesFragment"
private const val ORIGIN_PROFILE = "TradieProfileActivity"

class AddPhotoPresenter(
    val view: AddPhotoPresenter.AddPhotoContract,
    val viewModel: AddPhotoViewModel,
    val origin: String
) : HipPresenter<AddPhotoPresenter.AddPhotoContract>(view, viewModel) {
    /**
     * getProfilePhotoUrl replaces the size placeholder with this fixed size.
     */
    private val PROFILE_IMAGE_SIZE = "200x120"
    private val PROFILE_IMAGE_SIZE_PLACEHOLDER = ":SIZE"

    /**
     * The observers are registered first, then the photo load starts.
     */
    init {
        registerObservables()
        viewModel.refreshPhotos()
    }

    enum class ClickLocation { ADD_PHOTO_BUTTON, ADD_PHOTO_LIST }

    interface AddPhotoContract : PresenterContract {
        override fun getLifecycle(): Lifecycle

        fun openSelectPhotoGallery()
        fun openEditPhotos(photos: ArrayList<ProfilePhoto>, photoIndexToView: Int)
        fun openDisplayPhotoGallery(photos: ArrayList<ProfilePhoto>)
        fun openUploadNewPhotosActivity(imagePathUrls: ArrayList<String>)
        fun showPhotos(photos: ArrayList<ProfilePhoto>)
        fun openMessageCentre()
        fun openSelectThumbnailGallery()
        fun openCropThumbnailActivity(imagePathUrl: String)

        fun showCredentialsSection()
        fun hideCredentialsSection()
        fun showAbnCredentials(rawAbn: String, status: AbnStatusType)
        fun showRenewAbnConfirmation()
        fun openAddNewAbnActivity()
        fun openRenewAbnPage()
    }

    fun addMorePhotos(clickLocation: ClickLocation) {
        trackPressButton(
            category = TradieEventCategory.EDIT_PROFILE,
            action = TradieEventAction.ADD_PHOTOS,
            label = "add photos"
        )

        trackAttributionEvent("Press add photos button from edit profile", null)

        view.openSelectPhotoGallery()
    }

    fun onNewPhotosSelected(imagePathUrls: ArrayList<String>) {
        view.openUploadNewPhotosActivity(imagePathUrls)
    }

    fun onNewProfileThumnailSelected(imagePathUrls: ArrayList<String>) {
        // Only the first path is used. The thumbnail picker is single-select, and the fragment
        // never calls this with an empty list.
        view.openCropThumbnailActivity(imagePathUrls[0])
    }

    fun onPhotosEdited() {
        viewModel.refreshPhotos()
    }

    fun onAddPhotoClicked(photoIndexClicked: Int) {
        trackItem(
            category = TradieEventCategory.EDIT_PROFILE,
            action = TradieEventAction.ADD_PHOTOS,
            label = "Click view photo from profile"
        )
        // This needs profilePhotos to be loaded already: a null list throws here.
        view.openEditPhotos(viewModel.profilePhotos!!, photoIndexClicked)
    }

    fun onShowAllPhotosClicked() {
        trackItem(
            category = TradieEventCategory.EDIT_PROFILE,
            action = TradieEventAction.ADD_PHOTOS,
            label = "Click view all from profile"
        )
        view.openDisplayPhotoGallery(viewModel.profilePhotos!!)
    }

    fun contactUs() {
        trackPressButton(
            category = TradieEventCategory.EDIT_PROFILE,
            action = TradieEventAction.EDIT_PROFILE,
            label = "Contact us to update"
        )

        view.openMessageCentre()
    }

    fun onUpdateProfileImageClick() {
        trackItem(
            category = TradieEventCategory.EDIT_PROFILE,
            action = TradieEventAction.SELECT_ADD_NEW_PROFILE_IMAGE,
            label = "Add New Profile Image"
        )

        trackAttributionEvent("Press Add New Profile Image", null)
        view.openSelectThumbnailGallery()
    }


    fun getProfilePhotoUrl(profilePhoto: ProfilePhoto): String {
        // The match ignores case. For example, "photos/:SIZE/a.jpg" and "photos/:size/a.jpg" both
        // become "photos/200x120/a.jpg". A url without the placeholder comes back unchanged.
        return profilePhoto.url.replace(PROFILE_IMAGE_SIZE_PLACEHOLDER, PROFILE_IMAGE_SIZE, true)
    }


    fun onAddNewAbnButtonClick() {
        trackPressItem(
            category = TradieEventCategory.ABN_SELF_SERVICE,
            action = TradieEventAction.ADD_NEW_ABN,
            label = "Add New ABN"
        )
        // This sends a second, origin-specific event along with the button press.
        trackAddAbnView()
        view.openAddNewAbnActivity()
    }

    fun onRenewAbnButtonClick() {
        trackPressItem(
            category = TradieEventCategory.ABN_SELF_SERVICE,
            action = TradieEventAction.RENEW_THIS_ABN,
            label = "Renew this ABN"
        )

        view.showRenewAbnConfirmation()
    }

    fun onRenewAbnContinueButtonClick() {
        trackPressItem(
            category = TradieEventCategory.ABN_SELF_SERVICE,
            action = TradieEventAction.CONTINUE_RENEW_ABN,
            label = "Continue - Renew ABN"
        )
        view.openRenewAbnPage()
    }

    /**
     * A cancel is only tracked. No view call follows.
     */
    fun onRenewAbnCancelButtonClick() {
        trackPressItem(
            category = TradieEventCategory.ABN_SELF_SERVICE,
            action = TradieEventAction.CANCEL_RENEW_ABN,
            label = "Cancel - Renew ABN"
        )
    }

    private fun trackAddAbnView() {
        when (origin) {
            ORIGIN_INVITES -> {
                trackItem(
                    category = TradieEventCategory.ABN_SELF_SERVICE,
                    action = TradieEventAction.VIEWED_ADD_NEW_ABN_SCREEN,
                    label = "Viewed Add New ABN Screen from Paywall"
                )
            }
            ORIGIN_PROFILE -> {
                trackItem(
                    category = TradieEventCategory.ABN_SELF_SERVICE,
                    action = TradieEventAction.VIEWED_ADD_NEW_ABN_SCREEN,
                    label = "Viewed Add New ABN Screen from Edit Profile"
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume, so a permission change made while the screen was away
        // shows up on return.
        checkAbnSelfServiceFeatureFlag()
    }

    private fun checkAbnSelfServiceFeatureFlag() {
        val hasPermission =
            checkPermission(TradiePermissions.ABN_SELF_SERVICE) == 1
        if (hasPermission) {
            contract.showCredentialsSection()

            viewModel.loadAbnCredentials()
        } else {
            contract.hideCredentialsSection()
        }
    }

    private fun registerObservables() {
        viewModel
            .getPhotosLiveData()
            .observe(view)
            .subscribe(
                object :
                    ApiProgressObserver<ModelBase<ProfilePhotos>, Void?>() {
                    override fun onCallComplete(data: ModelBase<ProfilePhotos>) {
                        // An unsuccessful response leaves the current list on screen. A call that
                        // fails outright is only logged in onCallFailed.
                        if (data.wasSuccessful()) {
                            view.showPhotos(data.data.photos)
                        }
                    }

                    override fun onCallFailed(th: Throwable) {
                        Log.e(
                            AddPhotoPresenter::class.java.name,
                            "Failed to get photos for profile $th"
                        )
                    }
                }
            )

        viewModel.getAbnLiveData()
            .observe(view) {

                // A null value means the account has no ABN, which shows the NO_ABN placeholder.
                if (it != null) {
                    if (it.statusId == AbnStatusType.VERIFIED.id) {
                        view.showAbnCredentials(rawAbn = it.abn, status = AbnStatusType.VERIFIED)
                    } else if (it.statusId == AbnStatusType.PENDING.id) {
                        view.showAbnCredentials(rawAbn = it.abn, status = AbnStatusType.PENDING)
                    } else if (it.statusId == AbnStatusType.CANCELLED.id) {
                        view.showAbnCredentials(rawAbn = it.abn, status = AbnStatusType.CANCELLED)
                    }
                    // any other status shows nothing
                } else {
                    view.showAbnCredentials(rawAbn = "", status = AbnStatusType.NO_ABN)
                }
            }
    }
}
