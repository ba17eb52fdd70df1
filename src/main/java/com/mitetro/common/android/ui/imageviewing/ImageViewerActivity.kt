/*
 * Shows a swipeable pager of remote images and, when the caller allows it, saves the page on
 * screen to the device. The starting intent carries the url array and the save flag, which
 * onCreate reads before it builds the pager and subscribes to the view model's download states. A
 * save request first checks the storage permission; if it is missing, the save runs later from the
 * permission result callback. The view model reports download states back, and only completion and
 * failure produce a toast.
 */
package com.mitetro.common.android.ui.imageviewing

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mitetro.common.android.R
import com.mitetro.common.android.services.networking.ApiStateObserver
import com.mitetro.common.android.ui.ToolbarActivity
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * Sent with the permission request and matched in onRequestPermissionsResult, so only this
 * request's answer starts a save.
 */
private const val FILE_PERMISSIONS_REQUEST_CODE = 1

/**
 * Pages through the images at the given urls (a message thread's pictures). When saving is
 * allowed, the save action downloads the image on show into the shared Pictures folder, after
 * asking for the storage permission if it is not held yet.
 */
class ImageViewerActivity : ToolbarActivity() {

    companion object {
        private const val ARG_IMAGE_URLS = "ARG_IMAGE_URLS"
        private const val ARG_CAN_SAVE_IMAGE = "ARG_CAN_SAVE_IMAGE"

        /**
         * Pairs with the reads in onCreate; a missing url array there becomes an empty pager, and
         * a missing flag means saving is off.
         */
        @JvmStatic
        fun getStartActivityIntent(context: Context, imageUrls: Array<String>, canSaveImage: Boolean): Intent =
            Intent(context, ImageViewerActivity::class.java)
                .putExtra(ARG_IMAGE_URLS, imageUrls)
                .putExtra(ARG_CAN_SAVE_IMAGE, canSaveImage)
    }

    private lateinit var myImageUrls: Array<String>
    private var myCanSaveImage = false
    private var myViewPager: ViewPager? = null

    /**
     * Built lazily, so the view model is first created when onCreate subscribes to it. The factory
     * ignores the requested class and always returns the Dagger-built ImageViewerViewModel.
     * ViewModelProvider keeps that one instance for this activity across configuration changes.
     */
    private val myViewModel: ImageViewerViewModel by lazy {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DaggerImageViewerComponent.create().imageViewerViewModel as T
        }
        ViewModelProvider(this, factory)[ImageViewerViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_image_viewer)
        myImageUrls = intent.getStringArrayExtra(ARG_IMAGE_URLS) ?: arrayOf()
        myCanSaveImage = intent.getBooleanExtra(ARG_CAN_SAVE_IMAGE, false)
        myViewPager = findViewById(R.id.viewer_vewPager)
        myViewPager?.adapter = Adapter(myImageUrls)

        // Any state other than COMPLETED or FAILED is ignored, so a toast appears only when a
        // download ends.
        myViewModel.downloadFileObservable.setNextObserver(this).subscribe { state ->
            when (state.currentState) {
                ApiStateObserver.ApiState.COMPLETED ->
                    Toast.makeText(this, R.string.image_viewer_image_saved, Toast.LENGTH_SHORT).show()
                ApiStateObserver.ApiState.FAILED ->
                    Toast.makeText(this, R.string.image_viewer_image_not_saved, Toast.LENGTH_SHORT).show()
                else -> {}
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // With saving off, the menu is left empty and the save action can never be selected.
        if (myCanSaveImage) {
            menuInflater.inflate(R.menu.menu_save, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            // The permission is checked on every tap. If it is held, the save starts at once;
            // otherwise it starts only once the grant arrives in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                saveCurrentImage()
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), FILE_PERMISSIONS_REQUEST_CODE
                )
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only one permission was requested, so the first result is the only one checked. An empty
        // result array, as when the request is interrupted, does not save.
        if (requestCode == FILE_PERMISSIONS_REQUEST_CODE &&
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            saveCurrentImage()
        }
    }

    /** The file keeps the last path segment of its url as its name. */
    private fun saveCurrentImage() {
        // The index comes from the pager's current page, or 0 if there is no pager. An empty url
        // array gives null here, and nothing is downloaded.
        val url = myImageUrls.getOrNull(myViewPager?.currentItem ?: 0) ?: return
        // A url with no path, such as just a host, has no last segment and gets a timestamped name
        // such as image_1700000000000.jpg.
        val name = Uri.parse(url).lastPathSegment ?: "image_${System.currentTimeMillis()}.jpg"
        myViewModel.downloadFile(url, name)
    }

    private class Adapter(private val myImageUrls: Array<String>) : PagerAdapter() {

        /**
         * The inflated page itself is returned as the page key, so isViewFromObject compares by
         * identity and destroyItem can remove it directly.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context).inflate(R.layout.item_image_viewer, container, false)
            val imgImage = view.findViewById<ImageView>(R.id.imageViewer_imgImage)
            val imgFailedImage = view.findViewById<ImageView>(R.id.imageViewer_imgFailedImage)
            val prgLoader = view.findViewById<ProgressBar>(R.id.imageViewer_prgLoader)
            container.addView(view)
            // Picasso loads the image asynchronously. In both outcomes the loader is hidden, and
            // either the image or the failure placeholder is shown.
            Picasso.get().load(myImageUrls[position]).into(imgImage, object : Callback {
                override fun onSuccess() {
                    prgLoader.visibility = View.GONE
                    imgFailedImage.visibility = View.GONE
                    imgImage.visibility = View.VISIBLE
                }

                override fun onError(e: Exception?) {
                    prgLoader.visibility = View.GONE
                    imgImage.visibility = View.GONE
                    imgFailedImage.visibility = View.VISIBLE
                }
            })
            return view
        }

        override fun getCount(): Int = myImageUrls.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
