/*
 * onCreate reads the photos from the arguments and gives them to EditPhotoPresenter together with
 * the view model. Once the view exists, the presenter calls showPhotos. showPhoto sets
 * myCurrentPhoto, loads the large image, fills the description and rebuilds the previews.
 * Description edits change the current photo in place and go to the host through photoEdited.
 * Delete goes through the presenter, whose dialogs report back to it. The presenter then calls
 * photoDeletedSuccessfully, which shows another photo, or finishView, which ends the activity;
 * both report the deleted photo to the host.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerTradieProfileComponent
import com.mitetro.tradie.android.pojo.ProfilePhoto
import com.squareup.picasso.Picasso
import java.io.File

/**
 * One photo large with its description to edit, the others as previews to switch to, and (when
 * allowed) a delete button. A changed description is written into the photo and told to the host,
 * which uploads or saves it.
 */
class EditPhotoFragment : HipFragment<EditPhotoPresenter>(), EditPhotoPresenter.EditPhotoContract {

    companion object {
        private const val ARG_PHOTOS = "ARG_PHOTOS"
        private const val ARG_INITIAL_INDEX = "ARG_INITIAL_INDEX"
        private const val ARG_CAN_DELETE = "ARG_CAN_DELETE"

        /**
         * The list is copied into an ArrayList for the bundle; initialIndex is clamped only later,
         * in showPhotos.
         */
        fun newInstance(photos: List<ProfilePhoto>, initialIndex: Int, canDelete: Boolean) = EditPhotoFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(ARG_PHOTOS, ArrayList(photos))
                putInt(ARG_INITIAL_INDEX, initialIndex)
                putBoolean(ARG_CAN_DELETE, canDelete)
            }
        }

        /**
         * With one photo, showPhoto draws no previews.
         */
        fun newInstance(photo: ProfilePhoto, initialIndex: Int, canDelete: Boolean) =
            newInstance(listOf(photo), initialIndex, canDelete)
    }

    /**
     * Both calls get the same ProfilePhoto object the fragment was showing, with any edits already
     * written into it.
     */
    interface OnCallback {
        fun photoEdited(profilePhoto: ProfilePhoto)
        fun photoDeleted(profilePhoto: ProfilePhoto)
    }

    private var myListener: OnCallback? = null
    /**
     * The photos being shown; after a delete it is taken again from the view model.
     */
    private var myPhotos: List<ProfilePhoto> = emptyList()
    /**
     * The photo on screen, null until the first showPhoto. Description edits and delete apply to
     * it.
     */
    private var myCurrentPhoto: ProfilePhoto? = null

    private val myViewModel: EditPhotoViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DaggerTradieProfileComponent.builder().build().editPhotoViewModel as T
        }).get(EditPhotoViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time if the host activity does not implement OnCallback.
        myListener = context as? OnCallback ?: throw RuntimeException("$context must implement EditPhotoFragment.OnCallback")
    }

    override fun onDetach() {
        super.onDetach()
        myListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before reading so the ProfilePhoto parcelables can be rebuilt from the arguments.
        requireArguments().classLoader = ProfilePhoto::class.java.classLoader
        // Missing arguments give an empty list.
        val photos: List<ProfilePhoto> = requireArguments().getParcelableArrayList(ARG_PHOTOS) ?: arrayListOf()
        myPresenter = EditPhotoPresenter(this, myViewModel, photos)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflateWithProgressBar(R.layout.fragment_edit_photo, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val deleteButton = view.findViewById<View>(R.id.editPhotoFragment_btnDelete)
        // The button is hidden, not just disabled, when deleting is not allowed.
        deleteButton.visibility = if (requireArguments().getBoolean(ARG_CAN_DELETE)) View.VISIBLE else View.GONE
        // Does nothing until a photo is shown.
        deleteButton.setOnClickListener { myCurrentPhoto?.let { myPresenter.deletePhoto(it) } }
        val description = view.findViewById<EditText>(R.id.editPhotoFragment_txtDescription)
        description.setOnClickListener { myPresenter.onDescriptionClick() }
        description.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val photo = myCurrentPhoto ?: return
                val text = s?.toString().orEmpty()
                // The check against the stored text skips the watcher call that setText in
                // showPhoto causes. Switching to a photo described as "Deck" sets "Deck", which is
                // equal, so photoEdited is not sent.
                if (text != photo.description) {
                    // Written into the same object that is in myPhotos, so switching away and back
                    // shows the edited text.
                    photo.description = text
                    myListener?.photoEdited(photo)
                }
            }
        })
        // The presenter shows the photos once the view is there.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showPhotos(profilePhotoList: List<ProfilePhoto>) {
        myPhotos = profilePhotoList
        // Clamped to the list: an index of 5 with 3 photos shows index 2, and -1 shows index 0.
        val index = requireArguments().getInt(ARG_INITIAL_INDEX).coerceIn(0, profilePhotoList.size - 1)
        showPhoto(profilePhotoList[index])
    }

    private fun showPhoto(photo: ProfilePhoto) {
        // Called before the view exists or after it is gone, it changes nothing, not even
        // myCurrentPhoto.
        val root = view ?: return
        myCurrentPhoto = photo
        loadPhoto(myPresenter.getPhotoUrl(photo), root.findViewById(R.id.editPhotoFragment_imgPhoto))
        root.findViewById<EditText>(R.id.editPhotoFragment_txtDescription).setText(photo.description)

        // The other photos, small, to switch to; a single photo needs none.
        val previews = root.findViewById<LinearLayout>(R.id.editPhotoFragment_vgPreviews)
        // Rebuilt on every switch so the selected mark follows the photo on screen.
        previews.removeAllViews()
        if (myPhotos.size > 1) {
            myPhotos.forEach { other ->
                val preview = LayoutInflater.from(root.context).inflate(R.layout.lsv_item_edit_photo_preview, previews, false) as ImageView
                // Compared by reference, so only this exact object is marked, even if another
                // photo has equal fields.
                preview.isSelected = other === photo
                // Switching calls showPhoto again, which reloads the large image and the
                // description for that photo.
                preview.setOnClickListener { showPhoto(other) }
                loadPhoto(myPresenter.getPreviewPhotoUrl(other), preview)
                previews.addView(preview)
            }
        }
    }

    /**
     * Photos being uploaded are still on the phone (a content or file address, or a plain path);
     * the others are on the server.
     */
    private fun loadPhoto(url: String, into: ImageView) {
        if (url.contains(":")) Picasso.get().load(url).into(into) else Picasso.get().load(File(url)).into(into)
    }

    override fun showToast(text: String) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    override fun showDialog(titleId: Int, description: String, positiveId: Int, negativeId: Int, tag: String, payload: Parcelable?) {
        // The presenter is the dialog's listener, and the payload comes back to it through the
        // extra, so it knows which photo the answer is about.
        showDialog(HipagesDialog.Builder()
            .setTitle(titleId)
            .setDesc(description)
            .setPositiveBtnText(positiveId)
            .setNegativeBtnText(negativeId)
            .setExtra(payload)
            .setDialogInteraction(myPresenter), tag)
    }

    override fun photoDeletedSuccessfully(deletedPhotoIndex: Int, recentPhoto: ProfilePhoto) {
        // The host is told about the photo shown before the switch; the list is then taken from
        // the view model and the presenter's choice is shown.
        myCurrentPhoto?.let { myListener?.photoDeleted(it) }
        myPhotos = myViewModel.profilePhotos
        showPhoto(recentPhoto)
    }

    override fun finishView() {
        // Reports the shown photo as deleted before the activity closes.
        myCurrentPhoto?.let { myListener?.photoDeleted(it) }
        activity?.finish()
    }

    override fun showLoader() {
        // Uses the progress bar set up by inflateWithProgressBar in onCreateView.
        showProgressBar()
    }

    override fun hideLoader() {
        hideProgressBar()
    }
}
