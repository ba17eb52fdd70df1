/*
 * Hosts the crop screen for a profile thumbnail by placing a single crop fragment in the layout
 * and handing it the image path from the start intent. A save menu action, whether tapped as a
 * menu item or through its custom action view, calls the fragment's saveCroppedImage, so the
 * fragment does the cropping and upload work.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto.cropthumbnail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity

class CropProfileThumbnailActivity : TradieActivity() {

    /**
     * Looks for a fragment already registered under the tag before creating one, so after
     * recreation the restored fragment keeps its state instead of being replaced by a fresh copy.
     */
    private val myCropFragment: CropProfileThumbnailFragment by lazy {
        val TAG_THUMBNAIL_FRAGMENT = "TAG_THUMBNAIL_FRAGMENT"
        (supportFragmentManager.findFragmentByTag(TAG_THUMBNAIL_FRAGMENT)
                ?: CropProfileThumbnailFragment.newInstance(intent.getStringExtra(INTENT_EXTRA_IMAGE_PATH)
                        ?: "")) as CropProfileThumbnailFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_fragment_activity)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentActivity_vgMain, myCropFragment, "TAG_THUMBNAIL_FRAGMENT")
                .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        val item = menu?.findItem(R.id.action_save)
        // A custom action view takes its own clicks, so this forwards them into
        // onOptionsItemSelected.
        item?.actionView?.setOnClickListener {
            onOptionsItemSelected(item)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            myCropFragment.saveCroppedImage()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private val INTENT_EXTRA_IMAGE_PATH = "INTENT_EXTRA_IMAGE_PATH"

        fun getStartActivityIntent(context: Context, imagePath: String): Intent {
            val intent = Intent(context, CropProfileThumbnailActivity::class.java)
            intent.putExtra(INTENT_EXTRA_IMAGE_PATH, imagePath)
            return intent
        }
    }
}
