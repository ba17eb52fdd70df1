/*
 * Lets the user preview and upload new photos, or edit existing profile photos, in one Android
 * screen whose mode is chosen by the intent. The two intent builders both put a list of
 * ProfilePhoto parcelables in the intent. In upload mode the photos are shown one per ViewPager2
 * page with an upload menu action. In edit mode a single EditPhotoFragment starts at a given
 * index, with a save action whose visibility follows the view model's edited stream. Upload first
 * resizes the images on an IO thread, points each photo's url at its resized file, then asks the
 * view model to upload. Save and upload results from the view model's streams appear as dialogs
 * whose positive button can finish the screen.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.ui.DialogInteraction
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.common.android.utils.ImageProcessor
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerTradieProfileComponent
import com.mitetro.tradie.android.pojo.ProfilePhoto
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.TradieActivity
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class EditPhotoActivity : TradieActivity(), EditPhotoFragment.OnCallback, DialogInteraction{

    /**
     * Extra keys shared by both builders; the image-paths key holds ProfilePhoto parcelables in
     * both, not plain strings.
     */
    companion object {
        val INTENT_EXTRA_IMAGE_PATHS = "INTENT_EXTRA_IMAGE_PATHS"
        val INTENT_EXTRA_SHOW_IN_VIEWPAGER = "INTENT_EXTRA_SHOW_IN_VIEWPAGER"
        private val INTENT_EXTRA_PHOTO_INITIAL_PHOTO_INDEX = "ARG_PHOTO_INITIAL_PHOTO_INDEX"
        private val INTENT_EXTRA_CAN_DELETE = "INTENT_EXTRA_CAN_DELETE"
        private val INTENT_EXTRA_IS_UPLOAD_SCREEN = "INTENT_EXTRA_IS_UPLOAD_SCREEN"

        /**
         * For Uploading photos
         */
        fun getStartActivityIntent(context: Context, imagePaths: ArrayList<String>, initialIndex: Int = 0,
                                   canDelete: Boolean = false): Intent {

            // Wraps each raw path in a ProfilePhoto so both modes hand the activity the same
            // parcelable list, e.g. two paths give two ProfilePhoto entries in the same order.
            val profilePhotoFilePhotos: ArrayList<ProfilePhoto> = arrayListOf()
            imagePaths.forEach {
                profilePhotoFilePhotos.add(ProfilePhoto(it))
            }

            val intent = Intent(context, EditPhotoActivity::class.java)
            intent.putParcelableArrayListExtra(INTENT_EXTRA_IMAGE_PATHS, profilePhotoFilePhotos)
            // Each builder sets the pager flag and the upload-screen flag to the same value, so
            // onCreate's layout choice and onCreateOptionsMenu's menu choice always agree.
            intent.putExtra(INTENT_EXTRA_SHOW_IN_VIEWPAGER, true)
            intent.putExtra(INTENT_EXTRA_PHOTO_INITIAL_PHOTO_INDEX, initialIndex)
            intent.putExtra(INTENT_EXTRA_CAN_DELETE, canDelete)
            intent.putExtra(INTENT_EXTRA_IS_UPLOAD_SCREEN, true)
            return intent
        }

        /**
         * For Editting photos
         */
        fun getStartActivityIntentWithPhotos(context: Context, imagePaths: ArrayList<ProfilePhoto>,
                                             initialIndex: Int = 0,
                                             canDelete: Boolean = false)
                : Intent {
            // Edit mode sets both flags false, giving a single fragment and the save menu instead
            // of the pager and upload menu.
            val intent = Intent(context, EditPhotoActivity::class.java)
            intent.putParcelableArrayListExtra(INTENT_EXTRA_IMAGE_PATHS, imagePaths)
            intent.putExtra(INTENT_EXTRA_SHOW_IN_VIEWPAGER, false)
            intent.putExtra(INTENT_EXTRA_PHOTO_INITIAL_PHOTO_INDEX, initialIndex)
            intent.putExtra(INTENT_EXTRA_CAN_DELETE, canDelete)
            intent.putExtra(INTENT_EXTRA_IS_UPLOAD_SCREEN, false)
            return intent
        }
    }

    /**
     * Tags given to each dialog when shown; onPositiveClick matches them to decide whether the
     * activity finishes.
     */
    private val DIALOG_TAG_DELETE_SUCCESS = "DELETE_SUCCESS"
    private val DIALOG_TAG_DELETE_FAIL = "DELETE_FAIL"
    private val DIALOG_TAG_UPLOAD_SUCCESS = "UPLOAD"
    private val DIALOG_TAG_UPLOAD_FAILED = "UPLOAD_FAILED"
    private val DIALOG_TAG_SAVE = "SAVE"
    private val DIALOG_TAG_SAVE_FAIL = "SAVE_FAIL"

    /**
     * Created lazily on first access in onCreate. ViewModelProviders keeps one instance per
     * activity, so the factory runs only when none is stored, and after a configuration change the
     * view model keeps its own list rather than re-reading the intent.
     */
    private val myViewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {

                val vm = DaggerTradieProfileComponent.builder()

                        .build().editPhotoActivityViewModel
                // If the extra is missing, the view model keeps the profilePhotos it was built
                // with.
                val photos: ArrayList<ProfilePhoto>? = intent?.getParcelableArrayListExtra(INTENT_EXTRA_IMAGE_PATHS)
                photos?.let {
                    vm.profilePhotos = it
                }
                return vm as T
            }

        }).get(EditPhotoActivityViewModel::class.java)
    }
    /**
     * Assigned in onCreate before any subscription, because every observer below toggles it.
     */
    lateinit var myLoaderView: View
    /**
     * Stays null in upload mode, where only the upload menu is inflated, so edited-stream updates
     * then change nothing.
     */
    var mySaveMenuItem: MenuItem? = null

    /**
     * Handles the save request: loader on start, then a success dialog with RESULT_OK, or the
     * shared failure dialog for a thrown error or an unsuccessful response.
     */
    private val myUpdatePhotoObserver =
            object : ApiProgressObserver<ModelBase<ProfilePhoto>, Void>() {


                override fun onCallFailed(throwable: Throwable) {
                    myLoaderView.visibility = View.GONE
                    showSaveFailedDialog()
                }

                private fun showSaveFailedDialog() {
                    val dialogBuilder = HipagesDialog.Builder()
                            .setTitle(R.string.edit_photo_save_photo_dialog_title)
                            .setDesc(
                                    getString(R.string.edit_photo_save_photo_dialog_fail_description)
                            )
                            .setPositiveBtnText(android.R.string.ok)
                            .setNegativeBtnText(HipagesDialog.REMOVE_BUTTON)
                            .setMyCanCanceledOnTouchOutside(false)
                    dialogBuilder.show(this@EditPhotoActivity, DIALOG_TAG_SAVE_FAIL)
                }

                override fun onCallComplete(data: ModelBase<ProfilePhoto>) {
                    myLoaderView.visibility = View.GONE

                    // A call can complete yet report failure through wasSuccessful, so both
                    // branches end in a dialog but only success sets RESULT_OK.
                    if(data.wasSuccessful()) {
                        setResult(RESULT_OK)
                        val dialogBuilder = HipagesDialog.Builder()
                                .setTitle(R.string.edit_photo_save_photo_dialog_title)
                                .setDesc(
                                        getString(R.string.edit_photo_save_photo_dialog_description)
                                )
                                .setPositiveBtnText(android.R.string.ok)
                                .setNegativeBtnText(HipagesDialog.REMOVE_BUTTON)
                                .setMyCanCanceledOnTouchOutside(false)
                        dialogBuilder.show(this@EditPhotoActivity, DIALOG_TAG_SAVE)
                    } else {

                        showSaveFailedDialog()
                    }
                }

                override fun onCallStart() {
                    myLoaderView.visibility = View.VISIBLE
                }
            }

    /**
     * Handles the upload request. The Int result is used as both the plural quantity and its
     * format argument, e.g. 3 selects the plural form for three and prints 3.
     */
    private val myUploadPhotoObserver = object : ApiProgressObserver<Int, Void>() {

        override fun onCallFailed(throwable: Throwable) {

            myLoaderView.visibility = View.GONE
            val dialogBuilder = HipagesDialog.Builder()
                    .setTitle(R.string.edit_photo_upload_photo_dialog_fail_title)
                    .setDesc(
                    resources.getString(R.string.edit_photo_upload_photo_dialog_fail_description))
                    .setPositiveBtnText(android.R.string.ok)
                    .setNegativeBtnText(HipagesDialog.REMOVE_BUTTON)
                    .setMyCanCanceledOnTouchOutside(false)
            dialogBuilder.show(this@EditPhotoActivity, DIALOG_TAG_UPLOAD_FAILED)
        }

        override fun onCallComplete(data: Int) {
            //TODO send event to Braze

            myLoaderView.visibility = View.GONE

            // The result is set before the dialog, so the caller sees RESULT_OK even if the user
            // leaves without pressing the button.
            setResult(RESULT_OK)
            val dialogBuilder = HipagesDialog.Builder()
                    .setTitle(R.string.edit_photo_upload_photo_dialog_title)
                    .setDesc(resources.getQuantityString(
                            R.plurals.edit_photo_upload_photo_dialog_description, data, data))
                    .setPositiveBtnText(R.string.edit_photo_view_photos)
                    .setNegativeBtnText(HipagesDialog.REMOVE_BUTTON)
                    .setMyCanCanceledOnTouchOutside(false)
            dialogBuilder.show(this@EditPhotoActivity, DIALOG_TAG_UPLOAD_SUCCESS)
        }

        override fun onCallStart() {
            myLoaderView.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_edit_photo)

        myLoaderView = addProgressBarToDecorView()
        // Subscriptions are made only after the loader view exists, since their callbacks touch
        // it.
        myViewModel.uploadPhotoObservable.setNextObserver(this)
                .subscribe(myUploadPhotoObserver)
        myViewModel.updatePhotoObservable.setNextObserver(this)
                .subscribe(myUpdatePhotoObserver)
        // Errors on the edited stream are logged as non-fatal instead of ending the subscription
        // with a crash.
        myViewModel.photoEditedObservable.setNextObserver(this).subscribe({
            mySaveMenuItem?.isVisible = it
        }, {
            ErrorReportingMgr.logNonFatalError(it)
        })

        // Sets the class loader used to unmarshal ProfilePhoto parcelables from the extras.
        intent.extras?.classLoader = ProfilePhoto::class.java.classLoader
        val canDelete = intent?.getBooleanExtra(INTENT_EXTRA_CAN_DELETE, false)!!
        // Defaults to true, so an intent without the flag gets the pager layout.
        if (intent.getBooleanExtra(INTENT_EXTRA_SHOW_IN_VIEWPAGER, true)) {
            // The title shows a one-based page number over the total, e.g. with four photos it
            // starts as 1 and 4, and page position 2 later shows 3.
            title = getString(R.string.title_activity_edit_photo_preview, 1,
                    myViewModel.profilePhotos.size)
            val viewPager = findViewById<ViewPager2>(R.id.editPhoto_vpPhotos)
            viewPager.visibility = View.VISIBLE

            // Every photo in the view model's list becomes its own page, and each page gets the
            // same delete permission.
            viewPager.adapter = Adapter(this, myViewModel.profilePhotos, canDelete)
            viewPager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    title = getString(R.string.title_activity_edit_photo_preview, position+1,
                            myViewModel.profilePhotos.size)
                }
            })


        } else {

            // Edit mode hides the pager and puts one fragment, given the whole list and the
            // starting index, into the main container.
            findViewById<ViewPager2>(R.id.editPhoto_vpPhotos).visibility = View.GONE
            intent.setExtrasClassLoader(ProfilePhoto::class.java.classLoader)
            val fragment = EditPhotoFragment.newInstance(
                    myViewModel.profilePhotos, intent.getIntExtra(
                    INTENT_EXTRA_PHOTO_INITIAL_PHOTO_INDEX, 0), canDelete)
            FragmentUtils.replace(supportFragmentManager, R.id.editPhoto_vgMain, fragment)
        }
    }


    override fun onDestroy() {
        // Disposed before super.onDestroy so its callbacks stop touching the destroyed activity's
        // views.
        myUploadPhotoObserver.dispose()
        super.onDestroy()
    }

    override fun onPositiveClick(dialogTag: String, extra: Parcelable?) {
        when (dialogTag) {
            // Delete or upload success and save success close the screen; failure dialogs only
            // dismiss and leave the user on the screen.
            DIALOG_TAG_DELETE_SUCCESS, DIALOG_TAG_UPLOAD_SUCCESS -> finish()
            DIALOG_TAG_SAVE -> finish()
        }
    }

    override fun onNegativeClick(dialogTag: String, extra: Parcelable?) {
    }

    /**
     * The menu follows the upload flag. A menu item with a custom action view does not reach
     * onOptionsItemSelected on its own, so its click is forwarded by hand; the save item starts
     * hidden until the edited stream shows it.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val isUploading = intent.getBooleanExtra(INTENT_EXTRA_IS_UPLOAD_SCREEN, true)
        if (isUploading) {
            menuInflater.inflate(R.menu.menu_upload, menu)
        } else {
            menuInflater.inflate(R.menu.menu_save, menu)
            mySaveMenuItem = menu?.findItem(R.id.action_save)
            mySaveMenuItem?.let { menuItem ->
                menuItem.actionView?.setOnClickListener {
                    onOptionsItemSelected(menuItem)
                }
                menuItem.isVisible = false
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home only records which cancel happened and is not consumed here, so it falls
            // through to the superclass.
            android.R.id.home -> {
                val isUploading = intent.getBooleanExtra(INTENT_EXTRA_IS_UPLOAD_SCREEN, true)
                if (isUploading) {
                    trackPressItem(TradieEventCategory.EDIT_PROFILE, TradieEventAction.EDIT_PHOTOS,
                            "cancel")
                } else {
                    trackPressItem(TradieEventCategory.EDIT_PROFILE, TradieEventAction.EDIT_PHOTOS,
                            "cancel from photo")
                }
            }
            R.id.action_save -> {
                trackPressItem(TradieEventCategory.EDIT_PROFILE, TradieEventAction.EDIT_PHOTOS,
                        "save on photo")
                ViewUtils.hideKeyboard(window.decorView)
                myViewModel.savePhotos()
                return true
            }
            R.id.action_upload -> {
                trackPressItem(TradieEventCategory.EDIT_PROFILE, TradieEventAction.EDIT_PHOTOS,
                        "upload")

                ViewUtils.hideKeyboard(window.decorView)
                uploadPhotos()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun uploadPhotos() {
        // Only the urls are resized; the ProfilePhoto objects stay in the view model and are
        // updated in place once resizing succeeds.
        val imagePaths = myViewModel.profilePhotos.map { it.url }

        // Longest edge in pixels for the resized images, taken from a dimension resource.
        val longestDimension = resources.getDimension(
                R.dimen.message_sending_longest_length).toInt()
        // Resizing runs on the IO scheduler and results arrive on the main thread, where views and
        // the view model are touched.
        ImageProcessor(this)
                .getImageSizeProcessor(imagePaths, longestDimension)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object: SingleObserver<List<File>> {
                    override fun onSuccess(data: List<File>) {
                        // Relies on the processor returning one file per input path in the same
                        // order, so photo i gets resized file i.
                        for (i in 0..myViewModel.profilePhotos.size-1) {
                            myViewModel.profilePhotos[i].url = data[i].absolutePath
                        }
                        // The upload starts only after every url points at a resized file, so the
                        // originals are never sent.
                        myViewModel.uploadPhotos()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The loader shows as soon as resizing starts; the upload observer hides
                        // it when the upload ends.
                        myLoaderView.visibility = View.VISIBLE
                    }

                    // A resize failure only hides the loader and logs the error, with no dialog,
                    // and no upload is attempted.
                    override fun onError(e: Throwable) {
                        myLoaderView.visibility = View.GONE
                        ErrorReportingMgr.logNonFatalError(e)
                    }

                })
    }

    override fun getScreenViewName(): String {
        return EventScreenNames.PROFILE_EDIT_PHOTO.toString()
    }

    override fun photoEdited(profilePhoto: ProfilePhoto) {
        // Edits reported by the fragment go to the view model, which owns the photo list sent on
        // save.
        myViewModel.photoUpdated(profilePhoto)
    }

    override fun photoDeleted(profilePhoto: ProfilePhoto) {
        // Deleting only marks the result OK so the caller knows something changed; the view model
        // is not told.
        setResult(RESULT_OK)
    }

    /**
     * Page adapter for upload mode; each page is a fragment holding just one photo, so its
     * starting index is always 0.
     */
    class Adapter(activity: FragmentActivity, val photos: List<ProfilePhoto>,
                  val canDelete: Boolean): FragmentStateAdapter(activity) {
        override fun getItemCount() = photos.size

        override fun createFragment(position: Int) =
            EditPhotoFragment.newInstance(photos[position], 0, canDelete)

    }
}
