/*
 * Hosts the profile editing screen and is the view half of AddPhotoPresenter. Clicks are forwarded
 * to the presenter, and the presenter calls back through AddPhotoContract to open pickers, photo
 * editors, the message centre or ABN pages. Activities started for a result report back through
 * onActivityResult, keyed by request code, which either hands the data to the presenter or reloads
 * the thumbnail. The ViewModel is created lazily in onCreate so the presenter can be built with
 * it. An optional argument makes the screen scroll to one view after a delay.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitetro.common.android.checkPermissionHasFullAccess
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.ui.messagecentre.MessagesFragment
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerTradieProfileComponent
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.AbnStatusType
import com.mitetro.tradie.android.pojo.ProfilePhoto
import com.mitetro.tradie.android.ui.messagecentre.MessageActivity
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity
import com.mitetro.tradie.android.ui.tradieprofile.addphoto.cropthumbnail.CropProfileThumbnailActivity
import com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.newabn.NewAbnActivity
import com.squareup.picasso.Picasso

private const val PARAM_FOCUS_ON_VIEW_ID = "PARAM_FOCUS_ON_VIEW_ID"
private const val PARAM_ORIGIN = "PARAM_ORIGIN"
/**
 * Android resource ids are never 0, so 0 is free to mean "scroll to nothing". It is also the
 * default when the argument is absent.
 */
private const val NO_FOCUS_ID = 0

private const val RENEW_CONFIRMATION_DIALOG_TAG = "RENEW_CONFIRMATION_DIALOG_TAG"

/**
 * This is the number of milliseconds focusOnView waits before it measures the view offsets and
 * scrolls.
 */
private const val SCROLL_DELAY = 1000L

// Sums the view's top offsets up to the enclosing ScrollView, then scrolls there.
internal fun ScrollView.focusOnView(focusView: View) {
    // The no-argument Handler binds to the calling thread's Looper. Here that is the main thread,
    // because onViewCreated calls this.
    Handler().postDelayed({
        var view = focusView
        var y = view.top
        // The loop climbs the parents and adds each top until it reaches the ScrollView. For
        // example, a view with top 40 inside a container with top 300, whose parent is the
        // ScrollView, scrolls to y = 340.
        while (view.parent !is ScrollView) {
            view = view.parent as View
            y += view.top
        }
        smoothScrollTo(0, y)
    }, SCROLL_DELAY)
}

/**
 * The tradie's profile editing page: the profile image, the photos of their work (add, view one,
 * view all), a contact-us link for other details, and their ABN credentials.
 */
class AddPhotoFragment : HipFragment<AddPhotoPresenter>(), AddPhotoPresenter.AddPhotoContract, DialogInteraction {

    companion object {
        /**
         * Request codes route results in onActivityResult. CHANGE_PHOTOS is shared by the editor,
         * the gallery and the upload screen, because each of them only needs the photo list
         * reloaded afterwards.
         */
        private const val REQUEST_CODE_SELECT_PHOTOS = 1
        private const val REQUEST_CODE_SELECT_THUMBNAIL = 2
        private const val REQUEST_CODE_CHANGE_PHOTOS = 3
        private const val REQUEST_CODE_CROP_THUMBNAIL = 4

        /**
         * focusViewId should be a view id in fragment_add_photo, or NO_FOCUS_ID. The origin string
         * is passed on to the presenter, which uses it to pick analytics labels.
         */
        fun getInstance(focusViewId: Int, origin: String) = AddPhotoFragment().apply {
            arguments = Bundle().apply {
                putInt(PARAM_FOCUS_ON_VIEW_ID, focusViewId)
                putString(PARAM_ORIGIN, origin)
            }
        }
    }

    private val myAdapter = PhotoAdapter()

    /**
     * The factory ignores modelClass and builds a Dagger component to get addPhotoViewModel.
     * ViewModelProvider only calls the factory when it has no stored instance for this fragment.
     */
    private val myViewModel: AddPhotoViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DaggerTradieProfileComponent.builder().build().addPhotoViewModel as T
        }).get(AddPhotoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter's init registers the observers and starts loading photos at once, which is
        // what forces the lazy ViewModel here. A missing origin becomes an empty string, and that
        // matches no tracking branch.
        myPresenter = AddPhotoPresenter(this, myViewModel, requireArguments().getString(PARAM_ORIGIN).orEmpty())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_add_photo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.addPhoto_rcyPhotos).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = myAdapter
        }
        // The clicked adapter position becomes the index of the photo the editor opens on.
        myAdapter.setOnItemPositionClickListener { _, _, position -> myPresenter.onAddPhotoClicked(position) }
        view.findViewById<View>(R.id.addPhoto_btnAddPhotos).setOnClickListener {
            myPresenter.addMorePhotos(AddPhotoPresenter.ClickLocation.ADD_PHOTO_BUTTON)
        }
        view.findViewById<View>(R.id.addPhoto_lblShowAll).setOnClickListener { myPresenter.onShowAllPhotosClicked() }
        view.findViewById<View>(R.id.addPhoto_btnUpdateProfileImage).setOnClickListener { myPresenter.onUpdateProfileImageClick() }
        view.findViewById<View>(R.id.addPhoto_lblContactUs).setOnClickListener { myPresenter.contactUs() }
        view.findViewById<View>(R.id.addPhoto_btnAddAbn).setOnClickListener { myPresenter.onAddNewAbnButtonClick() }
        view.findViewById<View>(R.id.addPhoto_btnRenewAbn).setOnClickListener { myPresenter.onRenewAbnButtonClick() }

        showProfileThumbnail()
        val focusViewId = requireArguments().getInt(PARAM_FOCUS_ON_VIEW_ID, NO_FOCUS_ID)
        if (focusViewId != NO_FOCUS_ID) {
            // Scrolling only happens when the id resolves to a view in this layout. An id that is
            // not found skips it.
            view.findViewById<View>(focusViewId)?.let { view.findViewById<ScrollView>(R.id.addPhoto_scroll).focusOnView(it) }
        }
    }

    private fun showProfileThumbnail() {
        // The user or the thumbnail may be null or empty. Either case leaves the image view as it
        // was inflated.
        val thumbnail = appServicesComponent.userAccountMgr.user?.profileThumbnail
        if (!thumbnail.isNullOrEmpty()) {
            Picasso.get().load(thumbnail).into(requireView().findViewById<ImageView>(R.id.addPhoto_imgProfileThumbnail))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are handed straight to super, so none of the request codes
        // below react to them.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        when (requestCode) {
            // An empty selection is ignored. Otherwise the presenter receives the picked URIs as
            // strings.
            REQUEST_CODE_SELECT_PHOTOS -> selectedImages(data).takeIf { it.isNotEmpty() }?.let { myPresenter.onNewPhotosSelected(it) }
            REQUEST_CODE_SELECT_THUMBNAIL -> selectedImages(data).takeIf { it.isNotEmpty() }?.let { myPresenter.onNewProfileThumnailSelected(it) }
            // The editor or gallery may have changed, deleted or added photos, so the presenter
            // reloads the list.
            REQUEST_CODE_CHANGE_PHOTOS -> myPresenter.onPhotosEdited()
            // Cropping updates the user's thumbnail, which is then read again from the account.
            REQUEST_CODE_CROP_THUMBNAIL -> showProfileThumbnail()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The addresses of the pictures the gallery returned, one or several.
     */
    private fun selectedImages(data: Intent?): ArrayList<String> {
        // A multi-select pick arrives in clipData, and a single pick arrives in data. For example,
        // picking three images yields three strings. An intent with neither yields an empty list.
        val images = arrayListOf<String>()
        val clipData = data?.clipData
        if (clipData != null) {
            for (i in 0 until clipData.itemCount) images.add(clipData.getItemAt(i).uri.toString())
        } else {
            data?.data?.let { images.add(it.toString()) }
        }
        return images
    }

    private fun pickImages(allowMultiple: Boolean, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        startActivityForResult(intent, requestCode)
    }

    override fun openSelectPhotoGallery() {
        pickImages(true, REQUEST_CODE_SELECT_PHOTOS)
    }

    override fun openSelectThumbnailGallery() {
        pickImages(false, REQUEST_CODE_SELECT_THUMBNAIL)
    }

    override fun openEditPhotos(photos: ArrayList<ProfilePhoto>, photoIndexToView: Int) {
        startActivityForResult(EditPhotoActivity.getStartActivityIntentWithPhotos(requireContext(), photos,
            photoIndexToView, true), REQUEST_CODE_CHANGE_PHOTOS)
    }

    override fun openDisplayPhotoGallery(photos: ArrayList<ProfilePhoto>) {
        startActivityForResult(ProfilePhotoGalleryActivity.getStartActivityIntent(requireContext(), photos),
            REQUEST_CODE_CHANGE_PHOTOS)
    }

    override fun openUploadNewPhotosActivity(imagePathUrls: ArrayList<String>) {
        startActivityForResult(EditPhotoActivity.getStartActivityIntent(requireContext(), imagePathUrls),
            REQUEST_CODE_CHANGE_PHOTOS)
    }

    override fun openCropThumbnailActivity(imagePathUrl: String) {
        startActivityForResult(CropProfileThumbnailActivity.getStartActivityIntent(requireContext(), imagePathUrl),
            REQUEST_CODE_CROP_THUMBNAIL)
    }

    override fun showPhotos(photos: ArrayList<ProfilePhoto>) {
        myAdapter.photos = photos
        // The "show all" link is hidden while there are no photos.
        view?.findViewById<View>(R.id.addPhoto_lblShowAll)?.visibility = if (photos.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun openMessageCentre() {
        val context = requireContext()
        // The permission decides which of two message centre screens opens. A missing support
        // channel url is passed as an empty string.
        if (context.checkPermissionHasFullAccess(TradiePermissions.ENABLE_MC_SEND_BIRD)) {
            startActivity(TradieMessagesActivity.getStartActivityIntent(context,
                appServicesComponent.messageCentreSyncer.supportChannel?.url.orEmpty()))
        } else {
            startActivity(Intent(context, MessageActivity::class.java).apply {
                putExtra("MESSAGE_ARGS", MessagesFragment.MessageArgs(0, 0))
            })
        }
    }

    override fun showCredentialsSection() {
        // After the view is destroyed, view is null and the call does nothing.
        view?.findViewById<View>(R.id.addPhoto_vgCredentials)?.visibility = View.VISIBLE
    }

    override fun hideCredentialsSection() {
        view?.findViewById<View>(R.id.addPhoto_vgCredentials)?.visibility = View.GONE
    }

    override fun showAbnCredentials(rawAbn: String, status: AbnStatusType) {
        // The method does nothing when the fragment has no view.
        val root = view ?: return
        val abn = root.findViewById<TextView>(R.id.addPhoto_lblAbn)
        val abnStatus = root.findViewById<TextView>(R.id.addPhoto_lblAbnStatus)
        // NO_ABN shows placeholder text with no status line. Every other status formats the number
        // and takes its text, colour and icon from the enum.
        if (status == AbnStatusType.NO_ABN) {
            abn.setText(R.string.add_photo_no_abn)
            abnStatus.visibility = View.GONE
        } else {
            abn.text = getString(R.string.abn, rawAbn)
            abnStatus.setText(status.description)
            abnStatus.setTextColor(ContextCompat.getColor(root.context, status.descColor))
            abnStatus.setCompoundDrawablesWithIntrinsicBounds(status.icon, 0, 0, 0)
            abnStatus.visibility = View.VISIBLE
        }
        // The renew button is shown only for a cancelled ABN.
        root.findViewById<View>(R.id.addPhoto_btnRenewAbn).visibility =
            if (status == AbnStatusType.CANCELLED) View.VISIBLE else View.GONE
    }

    override fun showRenewAbnConfirmation() {
        // The dialog tag is what lets onPositiveClick and onNegativeClick recognise this dialog's
        // buttons.
        showDialog(HipagesDialog.Builder()
            .setTitle(R.string.add_photo_renew_abn_title)
            .setDesc(R.string.add_photo_renew_abn_desc)
            .setPositiveBtnText(R.string.add_photo_renew_abn_continue)
            .setNegativeBtnText(android.R.string.cancel)
            .setDialogInteraction(this), RENEW_CONFIRMATION_DIALOG_TAG)
    }

    /**
     * The tag check means buttons on any other dialog that uses this interaction are ignored.
     */
    override fun onPositiveClick(dialogTag: String, extra: Parcelable?) {
        if (dialogTag == RENEW_CONFIRMATION_DIALOG_TAG) myPresenter.onRenewAbnContinueButtonClick()
    }

    override fun onNegativeClick(dialogTag: String, extra: Parcelable?) {
        if (dialogTag == RENEW_CONFIRMATION_DIALOG_TAG) myPresenter.onRenewAbnCancelButtonClick()
    }

    override fun openAddNewAbnActivity() {
        startActivity(Intent(requireContext(), NewAbnActivity::class.java))
    }

    override fun openRenewAbnPage() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.webview_abn_renew))))
    }

    /**
     * The adapter reuses the gallery screen's view holder, so a photo cell looks the same in both
     * places.
     */
    private inner class PhotoAdapter : RecyclerViewAdapter<ProfilePhotoGalleryActivity.PhotoViewHolder>() {
        var photos: List<ProfilePhoto> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ProfilePhotoGalleryActivity.PhotoViewHolder.getInstance(parent)

        override fun getItemCount() = photos.size

        /**
         * super receives the payloads before the photo at this position is bound.
         */
        override fun onBindViewHolder(holder: ProfilePhotoGalleryActivity.PhotoViewHolder, position: Int, payloads: MutableList<Any>) {
            super.onBindViewHolder(holder, position, payloads)
            holder.update(photos[position])
        }
    }
}
