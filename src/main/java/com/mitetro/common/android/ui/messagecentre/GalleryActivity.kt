/*
 * Lets the user pick device images from a grid, up to a limit, and returns their content URIs as
 * the activity result. ImageAdapter queries the media store once when it is created. It keeps file
 * paths for thumbnails and content URIs for the result, and tracks the selection as a map from
 * grid position to content URI. Each tap goes through selectImage or deselectImage, which update
 * the map and redraw the border of the visible cell. The send menu item is shown, hidden and
 * retitled from the map's size, so onCreateOptionsMenu must have run before the first tap.
 */
package com.mitetro.common.android.ui.messagecentre

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore.Images.Media
import android.provider.MediaStore.MediaColumns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.Toast
import com.mitetro.common.android.AppLoadState
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.R
import com.mitetro.common.android.track.EventActionImpl.SELECT_ATTACHMENT
import com.mitetro.common.android.track.EventCategoryImpl.ATTACHMENTS
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.common.android.ui.ToolbarActivity
import com.squareup.picasso.Picasso
import java.io.File

class GalleryActivity : ToolbarActivity() {

    /**
     * These keys are read in onCreate; callers that leave one out get the default given there.
     */
    companion object {
        val RESPONSE_IMAGE_PATHS = ""
        val INTENT_EXTRA_MAX_IMAGE_SELECTION = "INTENT_EXTRA_MAX_IMAGE_SELECTION"
        val INTENT_EXTRA_DESELECT_LAST_IMAGE = "INTENT_EXTRA_DESELECT_LAST_IMAGE"
        val INTENT_EXTRA_SELECTION_COUNT_TEXT_RES = "INTENT_EXTRA_SELECTION_COUNT_TEXT_RES"
    }

    private var myMenuItem: MenuItem? = null
    private var myGrdImages: GridView? = null
    private var myImageAdapter: ImageAdapter? = null

    private val MAX_NO_OF_SELECTED_IMAGES = 5
    /**
     * Stays at 5 unless the starting intent supplies INTENT_EXTRA_MAX_IMAGE_SELECTION.
     */
    private var myMaxImageSelection = MAX_NO_OF_SELECTED_IMAGES

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = application as HipApplication
        // Restart the app from its launcher if it has not finished loading
        if (application.appLoadState != AppLoadState.LOADED) {
            val startAppIntent: Intent = packageManager.getLaunchIntentForPackage(packageName)!!
            startAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(startAppIntent)
            finish()
        }
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.hipages_gallery)

        myMaxImageSelection = intent.getIntExtra(INTENT_EXTRA_MAX_IMAGE_SELECTION, MAX_NO_OF_SELECTED_IMAGES)
        myGrdImages = findViewById<View>(R.id.activity_gallery) as GridView
        // When true, picking beyond the limit replaces the most recent pick instead of refusing
        // the new one.
        val isOverridingLastSelect: Boolean = intent.getBooleanExtra(INTENT_EXTRA_DESELECT_LAST_IMAGE, false)
        // This string resource is formatted with the selected count and the limit to give the send
        // item's title.
        val selectionCountTextRes: Int = intent.getIntExtra(INTENT_EXTRA_SELECTION_COUNT_TEXT_RES, R.string.gallery_default_select_count)
        myImageAdapter = ImageAdapter(isOverridingLastSelect, selectionCountTextRes)

        myGrdImages!!.adapter = myImageAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_gallery, menu)
        // Kept so that the adapter's click listener can show, hide and retitle the send item.
        myMenuItem = menu.findItem(R.id.action_send)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_send -> {
                val selectedImages = myImageAdapter!!.selectedImages
                // With nothing selected, the activity stays open and returns no result.
                if (selectedImages.isEmpty()) Toast.makeText(applicationContext, "Please select at least one image", Toast.LENGTH_SHORT).show() else {
                    val result = Intent()
                    // The URIs come in the HashMap's iteration order, which is not necessarily the
                    // order in which they were picked.
                    result.putStringArrayListExtra(RESPONSE_IMAGE_PATHS, selectedImages)
                    setResult(RESULT_OK, result)
                    trackPressButton(ATTACHMENTS, SELECT_ATTACHMENT, "Send", PlatformFeatureContext()
                            .addValues(EventPlatformContext.MESSAGE_CENTRE.toString(), EventPlatformContext.ATTACHMENTS.toString()))
                    finish()
                }
                return true
            }
            // Home only records the cancel event, then falls through to the superclass handling.
            android.R.id.home ->
                trackPressButton(ATTACHMENTS, SELECT_ATTACHMENT, "Cancel", PlatformFeatureContext()
                    .addValues(EventPlatformContext.MESSAGE_CENTRE.toString(), EventPlatformContext.ATTACHMENTS.toString()))

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * GridView has child views only for the cells on screen, so an adapter position must be offset
     * by the first visible position. For example, with the first visible cell at 12 and 9
     * children, positions 12 to 20 are covered: 15 maps to child 3, and 21 returns null.
     */
    fun getViewByPosition(pos: Int): View? {
        val firstListItemPosition = myGrdImages!!.firstVisiblePosition
        val lastListItemPosition = firstListItemPosition + myGrdImages!!.childCount - 1
        return if (pos < firstListItemPosition || pos > lastListItemPosition) {
            null
        } else {
            val childIndex = pos - firstListItemPosition
            myGrdImages!!.getChildAt(childIndex)
        }
    }

    private fun updateImageBorder(position: Int, isSelected: Boolean) {
        val view = getViewByPosition(position)
        if (view != null) updateImageBorder(view, isSelected)
    }

    /**
     * Setting a background drawable can change the view's padding, so deselecting clears the
     * background and restores padding_half on all four sides.
     */
    private fun updateImageBorder(view: View, isSelected: Boolean) {
        if (isSelected) view.setBackgroundResource(R.drawable.image_selected_border) else {
            view.background = null
            val padding = view.context.resources.getDimensionPixelSize(R.dimen.padding_half)
            view.setPadding(padding, padding, padding, padding)
        }
    }

    /**
     * Positions are cursor row indexes, and both parallel arrays and the selection map are keyed
     * by them.
     */
    internal inner class ImageAdapter(private var myIsOverridingLastSelect: Boolean = false, val selectionCountTextRes: Int = R.string.gallery_default_select_count) : BaseAdapter() {

        /**
         * Sentinel meaning that no pick has been made yet; selectImage only replaces a last pick
         * when the stored position is 0 or above.
         */
        private val NO_IMAGE_SELECTED: Int = -1
        private var myLastSelectedImagePosition: Int = NO_IMAGE_SELECTED
        private val mySelectedImages = HashMap<Int, String>()
        private val myImagePaths: Array<String?>
        private val myContentPaths: Array<String?>

        val selectedImages: ArrayList<String>
            get() = ArrayList(mySelectedImages.values)

        // Loads the file paths and content URIs of all images, newest first
        init {
            // With a null projection every column is returned, and rows are sorted by most
            // recently modified first. The content path is the base content URI with a separator
            // and the row id appended, so row id 42 ends in /42.
            val cursor = contentResolver.query(
                Media.EXTERNAL_CONTENT_URI, null,
                null, null, Media.DATE_MODIFIED + " DESC"
            )
            val idCol = cursor!!.getColumnIndex(Media._ID)
            val absolutePathIdx = cursor.getColumnIndexOrThrow(MediaColumns.DATA)
            val baseUri = Media.getContentUri("external")
            myImagePaths = arrayOfNulls(cursor.count)
            myContentPaths = arrayOfNulls(cursor.count)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                myContentPaths[cursor.position] = baseUri.toString() + File.separatorChar + cursor.getInt(idCol)
                myImagePaths[cursor.position] = cursor.getString(absolutePathIdx)
                cursor.moveToNext()
            }
            cursor.close()
        }

        override fun getCount(): Int {
            return myContentPaths.size
        }

        override fun getItem(position: Int): Any {
            return myImagePaths[position] as Any
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Cells are recycled, so the position tag and the border are reset on every bind. The
         * click listener, attached only when a cell is inflated, reads the tag to find which image
         * was tapped.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val imageView = if (convertView == null) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.lsv_item_gallery, parent, false) as ImageView
                view.setOnClickListener { v ->
                    val viewTag = v.tag as Int
                    if (mySelectedImages.containsKey(viewTag)) deselectImage(viewTag) else {
                        selectImage(viewTag, v)
                    }
                    // For example, with two images picked and a limit of 5, the title is the
                    // resource formatted with 2 and 5.
                    if (mySelectedImages.isEmpty()) myMenuItem!!.isVisible = false else {
                        myMenuItem!!.isVisible = true
                        myMenuItem!!.title = getString(selectionCountTextRes, mySelectedImages.size, myMaxImageSelection)
                    }
                    trackPressItem(ATTACHMENTS, SELECT_ATTACHMENT, "Select Image", PlatformFeatureContext()
                        .addValues(EventPlatformContext.MESSAGE_CENTRE.toString(), EventPlatformContext.ATTACHMENTS.toString()))
                }
                view
            } else {
                convertView as ImageView
            }
            imageView.tag = position
            updateImageBorder(imageView, mySelectedImages.containsKey(position))
            Picasso.get().load(File(myImagePaths[position]))
                .centerCrop().resize(240, 240).into(imageView)
            return imageView
        }

        /**
         * Below the limit, the image is added and becomes the last pick. At the limit with
         * replacing on, the last pick is dropped first: with a limit of 1, picking position 3 and
         * then position 7 leaves only 7. Otherwise a toast refuses the pick. The border is then
         * drawn from the map, so a refused cell stays unbordered.
         */
        private fun selectImage(position: Int, v: View?) {
            if (mySelectedImages.size < myMaxImageSelection) {
                mySelectedImages.put(position, myContentPaths[position]!!)
                myLastSelectedImagePosition = position
            } else if (myIsOverridingLastSelect && myLastSelectedImagePosition >= 0) {
                deselectImage(myLastSelectedImagePosition)
                mySelectedImages[position] = myContentPaths[position]!!
                myLastSelectedImagePosition = position
            } else {
                Toast.makeText(v!!.context, "You can select up to $myMaxImageSelection image", Toast.LENGTH_SHORT).show()
            }
            updateImageBorder(position, mySelectedImages.containsKey(position))
        }

        private fun deselectImage(position: Int) {
            updateImageBorder(position, false)
            mySelectedImages.remove(position)
        }
    }

    /**
     * The cancel event is recorded before the default back handling closes the screen.
     */
    override fun onBackPressed() {
        trackPressButton(ATTACHMENTS, SELECT_ATTACHMENT, "Cancel", PlatformFeatureContext()
            .addValues(EventPlatformContext.MESSAGE_CENTRE.toString(), EventPlatformContext.ATTACHMENTS.toString()))
        super.onBackPressed()
    }
}
