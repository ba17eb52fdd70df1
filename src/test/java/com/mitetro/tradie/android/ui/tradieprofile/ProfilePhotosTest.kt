package com.mitetro.tradie.android.ui.tradieprofile

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.mitetro.common.android.ui.HipagesDialog
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.ProfilePhoto
import com.mitetro.tradie.android.ui.account.AccountTestSupport.startWithSamLoggedIn
import com.mitetro.tradie.android.ui.account.AccountTestSupport.nextStartedBy
import com.mitetro.tradie.android.ui.account.AccountTestSupport.waitFor
import com.mitetro.tradie.android.ui.tradieprofile.addphoto.EditPhotoActivity
import com.mitetro.tradie.android.ui.tradieprofile.addphoto.ProfilePhotoGalleryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.io.File

/**
 * The profile page lists the photos of ?function=photos; a picture uploaded with its
 * description (upload_photos) shows in the gallery, and a photo deleted there (delete_photo)
 * leaves it.
 */
@RunWith(RobolectricTestRunner::class)
class ProfilePhotosTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Writes an 800 by 600 green PNG to the cache under the same file name on every call, and
     * returns its file URI as a string, the form the upload screen's intent takes; PNG is
     * lossless, so the quality of 100 has no effect.
     */
    private fun picture(): String {
        val file = File(context.cacheDir, "kitchen.png")
        val bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.GREEN)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file).toString()
    }

    /** The profile page once its photos are in; it opens the gallery of them. */
    private fun galleryFromProfilePage(photoCount: Int): ProfilePhotoGalleryActivity {
        val profile = Robolectric.buildActivity(AddProfilePhotosActivity::class.java,
            AddProfilePhotosActivity.getIntent(context = context, origin = "TradieProfileActivity")).setup().get()
        val photos = profile.findViewById<RecyclerView>(R.id.addPhoto_rcyPhotos)
        // The count must reach what the server holds, so callers pass the number they expect at
        // that point: one from the seed, two after the upload.
        waitFor("$photoCount photos on the profile page") { photos.adapter!!.itemCount == photoCount }
        val gallery = profile.nextStartedBy { profile.findViewById<View>(R.id.addPhoto_lblShowAll).performClick() }
        return Robolectric.buildActivity(ProfilePhotoGalleryActivity::class.java, gallery).setup().get()
    }

    private fun galleryPhotos(gallery: ProfilePhotoGalleryActivity): List<ProfilePhoto> =
        (gallery.findViewById<RecyclerView>(R.id.profileGallery_rcyImages).adapter as ProfilePhotoGalleryActivity.PhotoAdapter).displayingPhotos

    /**
     * Takes the first dialog among the child fragments of the top-level fragments and throws if
     * there is none, so callers wait for the dialog first.
     */
    private fun clickPositive(activity: FragmentActivity) {
        val dialog = activity.supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<HipagesDialog>().first()
        dialog.requireView().findViewById<View>(R.id.hiDialog_btnPositive).performClick()
    }

    @Test
    fun anUploadedPhotoShowsInTheGalleryAndADeletedOneLeavesIt() {
        startWithSamLoggedIn()
        assertEquals(listOf("Bathroom fit-off in Manly"), galleryPhotos(galleryFromProfilePage(1)).map { it.description })

        val upload = Robolectric.buildActivity(EditPhotoActivity::class.java,
            EditPhotoActivity.getStartActivityIntent(context, arrayListOf(picture()))).setup().get()
        waitFor("the photo to describe") { upload.findViewById<EditText>(R.id.editPhotoFragment_txtDescription) != null }
        upload.findViewById<EditText>(R.id.editPhotoFragment_txtDescription).setText("Kitchen mixer tap")
        upload.onOptionsItemSelected(RoboMenuItem(R.id.action_upload))
        // The upload screen setting RESULT_OK is what the test waits on as the sign that the
        // upload finished.
        waitFor("the upload") { shadowOf(upload).resultCode == Activity.RESULT_OK }

        val gallery = galleryFromProfilePage(2)
        assertEquals(listOf("Bathroom fit-off in Manly", "Kitchen mixer tap"), galleryPhotos(gallery).map { it.description })

        // The new photo, opened from the gallery and deleted.
        val list = gallery.findViewById<RecyclerView>(R.id.profileGallery_rcyImages)
        // A RecyclerView creates no children until it is measured and laid out, so without these
        // calls getChildAt would give null; child 1 is the second photo, the one just uploaded,
        // per the order asserted above.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val editIntent = gallery.nextStartedBy { list.getChildAt(1).performClick() }
        val edit = Robolectric.buildActivity(EditPhotoActivity::class.java, editIntent).setup().get()
        // The ?. turns a missing field into the text "null", which keeps the wait polling instead
        // of throwing.
        waitFor("the photo shown") { edit.findViewById<EditText>(R.id.editPhotoFragment_txtDescription)?.text.toString() == "Kitchen mixer tap" }
        edit.findViewById<View>(R.id.editPhotoFragment_btnDelete).performClick()
        waitFor("the confirmation") { edit.supportFragmentManager.fragments.any { f -> f.childFragmentManager.fragments.any { it is HipagesDialog } } }
        clickPositive(edit)
        // The other photo takes its place.
        waitFor("the photo to be deleted") {
            edit.findViewById<EditText>(R.id.editPhotoFragment_txtDescription).text.toString() == "Bathroom fit-off in Manly"
        }

        // A new visit to the profile page reads the list from the server again, so one photo there
        // shows the delete reached the server.
        assertEquals(listOf("Bathroom fit-off in Manly"), galleryPhotos(galleryFromProfilePage(1)).map { it.description })
    }
}
