package com.mitetro.tradie.android.ui.tradieprofile.addphoto.cropthumbnail

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.utils.FileUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerTradieProfileComponent

/**
 * Shows the chosen picture inside the profile-image frame (300:210, the size the view model
 * scales to) and, on save, uploads the framed part as the new profile image.
 */
class CropProfileThumbnailFragment : HipFragment<CropProfileThumbnailPresenter>(),
    CropProfileThumbnailPresenter.CropImagePresenterContract {

    companion object {
        private const val ARG_IMAGE_PATH = "ARG_IMAGE_PATH"
        private const val FRAME_WIDTH = 300
        private const val FRAME_HEIGHT = 210
        private const val MAX_IMAGE_LENGTH = 1200

        fun newInstance(imagePath: String) = CropProfileThumbnailFragment().apply {
            arguments = Bundle().apply { putString(ARG_IMAGE_PATH, imagePath) }
        }
    }

    private var myImage: Bitmap? = null

    private val myViewModel: CropProfileThumbnailViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DaggerTradieProfileComponent.builder().build().cropProfileThumbnailViewModel as T
        }).get(CropProfileThumbnailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myPresenter = CropProfileThumbnailPresenter(this, myViewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflateWithProgressBar(R.layout.fragment_crop_profile_thumbnail, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val path = requireArguments().getString(ARG_IMAGE_PATH).orEmpty()
        myImage = if (path.isEmpty()) null else FileUtils.reduceBitmapSize(requireContext(), Uri.parse(path), MAX_IMAGE_LENGTH)
        myImage?.let { view.findViewById<ImageView>(R.id.cropThumbnail_imgImage).setImageBitmap(cropToFrame(it)) }
    }

    /**
     * The largest centred part of the picture with the frame's proportions.
     */
    private fun cropToFrame(image: Bitmap): Bitmap {
        val width = minOf(image.width, image.height * FRAME_WIDTH / FRAME_HEIGHT)
        val height = minOf(image.height, image.width * FRAME_HEIGHT / FRAME_WIDTH)
        return Bitmap.createBitmap(image, (image.width - width) / 2, (image.height - height) / 2,
            maxOf(width, 1), maxOf(height, 1))
    }

    /**
     * Nothing is sent when the picture could not be read. The view model recycles what it gets,
     * so it gets a copy and the picture stays for another try.
     */
    fun saveCroppedImage() {
        myImage?.let { myPresenter.saveCroppedImage(cropToFrame(it).copy(Bitmap.Config.ARGB_8888, false)) }
    }

    override fun showLoader() {
        showProgressBar()
    }

    override fun hideLoader() {
        hideProgressBar()
    }

    override fun uploadComplete() {
        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
