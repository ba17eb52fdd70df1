/*
 * Shows the profile photos passed in through the starting intent as a three-column grid, and opens
 * the photo editor for a tapped photo. getStartActivityIntent packs the list as a parcelable
 * extra, and onCreate reads it back into PhotoAdapter. PhotoViewHolder loads each thumbnail with
 * Picasso after putting a fixed size into the photo URL. When the editor returns, the gallery
 * hands on the editor's result code and closes, so the caller sees the editor's outcome.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.mitetro.common.android.ui.GridLayoutManagerWithSmoothScroller
import com.mitetro.common.android.ui.ToolbarActivity
import com.mitetro.common.android.utils.UpdateableViewHolder
import com.mitetro.common.android.widgets.GridSpacingItemDecoration
import com.mitetro.common.android.widgets.RecyclerViewAdapter
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.ProfilePhoto
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.squareup.picasso.Picasso


/**
 * Looks the grid up on every access instead of caching it, so it works only after setContentView
 * has run.
 */
private val ProfilePhotoGalleryActivity.profileGallery_rcyImages: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.profileGallery_rcyImages)

class ProfilePhotoGalleryActivity : ToolbarActivity() {
    private val SPAN_COUNT = 3
    private val REQUEST_CODE_EDIT_PHOTO = 1

    private var myLayoutManager: GridLayoutManager? = null
    protected val myAdapter = PhotoAdapter()

    companion object {
        val INTENT_EXTRA_IMAGE_PATHS = "INTENT_EXTRA_IMAGE_PATHS"

        fun getStartActivityIntent(context: Context, imagePaths: ArrayList<ProfilePhoto>): Intent {
            val intent = Intent(context, ProfilePhotoGalleryActivity::class.java)
            intent.putParcelableArrayListExtra(INTENT_EXTRA_IMAGE_PATHS, imagePaths)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_profile_photo_gallery)

        myLayoutManager = GridLayoutManagerWithSmoothScroller(context, SPAN_COUNT)
        profileGallery_rcyImages.layoutManager = myLayoutManager
        profileGallery_rcyImages.itemAnimator = DefaultItemAnimator()
        // Passes the same SPAN_COUNT as the layout manager, so the decoration and the grid agree
        // on three columns.
        profileGallery_rcyImages.addItemDecoration(
            GridSpacingItemDecoration(SPAN_COUNT, 20, false)
        )

        // The !! throws if the activity was started without the extra, so launch it through
        // getStartActivityIntent. Assigning the list also refreshes the adapter through its
        // setter.
        myAdapter.displayingPhotos = intent?.getParcelableArrayListExtra(INTENT_EXTRA_IMAGE_PATHS)!!
        profileGallery_rcyImages.adapter = myAdapter

        // The editor receives the full list and the tapped position, so it can open at that photo.
        myAdapter.setOnItemPositionClickListener { adapter, viewholder, position ->
            val intent = EditPhotoActivity.getStartActivityIntentWithPhotos(
                context!!,
                myAdapter.displayingPhotos,
                position,
                true
            )

            trackPressItem(TradieEventCategory.EDIT_PROFILE, TradieEventAction.UPLOAD_PHOTOS, "photo from gallery")
            startActivityForResult(intent, REQUEST_CODE_EDIT_PHOTO)
        }
    }

    // Records a press of the toolbar home button, then leaves the actual navigation to the
    // superclass.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            trackPressItem(TradieEventCategory.EDIT_PROFILE, TradieEventAction.VIEW_GALLERY, "back button")
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the editor's request is handled. Its result code becomes this activity's result,
        // the returned data is not passed on, and the gallery finishes.
        if (requestCode == REQUEST_CODE_EDIT_PHOTO) {
            setResult(resultCode)
            finish()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    inner class PhotoAdapter : RecyclerViewAdapter<PhotoViewHolder>() {
        /**
         * Assigning a new list calls notifyDataSetChanged, so the whole grid rebinds; changing the
         * list in place does not trigger this.
         */
        var displayingPhotos: ArrayList<ProfilePhoto> = arrayListOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder = PhotoViewHolder.getInstance(parent)

        override fun getItemCount(): Int = displayingPhotos.size

        /**
         * Overrides the payload form of onBindViewHolder. The base call runs first, then the photo
         * at this position is drawn.
         */
        override fun onBindViewHolder(viewHolder: PhotoViewHolder, position: Int, payloads: MutableList<Any>) {
            super.onBindViewHolder(viewHolder, position, payloads)

            viewHolder.update(displayingPhotos[position])
        }
    }

    class PhotoViewHolder(itemView: View) : UpdateableViewHolder<ProfilePhoto>(itemView) {
        private val PROFILE_IMAGE_SIZE = "200x120"
        private val PROFILE_IMAGE_SIZE_PLACEHOLDER = ":SIZE"
        val myImgImage: ImageView = itemView.findViewById(R.id.lsvProfile_imgThumbnail)

        override fun update(profilePhoto: ProfilePhoto) {
            // Replaces the :SIZE token with 200x120, ignoring case. For example, .../img_:SIZE.jpg
            // becomes .../img_200x120.jpg, and a URL without the token loads unchanged.
            val imgUrl = profilePhoto.url.replace(PROFILE_IMAGE_SIZE_PLACEHOLDER, PROFILE_IMAGE_SIZE, true)
            Picasso.get().load(imgUrl).into(myImgImage)
        }

        companion object {
            /**
             * Inflates with attachToRoot set to false, because RecyclerView attaches the item view
             * itself.
             */
            fun getInstance(parent: ViewGroup): PhotoViewHolder =
                PhotoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lsv_item_profile_gallery, parent, false))
        }
    }
}
