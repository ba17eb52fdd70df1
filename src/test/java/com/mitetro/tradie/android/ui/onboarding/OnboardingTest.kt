/*
 * Checks the onboarding checklist under Robolectric, with the seeded user logged in by
 * AccountTestSupport before each test. completedRows counts rows whose state icon is the green
 * check. picture writes a blue PNG to the cache directory for the crop screen to open. One test
 * completes a task through the crop screen while the checklist is stopped, then brings the
 * checklist back; the other sets up later from the welcome page.
 */
package com.mitetro.tradie.android.ui.onboarding

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.account.AccountTestSupport.startWithSamLoggedIn
import com.mitetro.tradie.android.ui.account.AccountTestSupport.waitFor
import com.mitetro.tradie.android.ui.onboarding.main.OnboardingMainActivity
import com.mitetro.tradie.android.ui.tradieprofile.addphoto.cropthumbnail.CropProfileThumbnailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.io.File

/**
 * The checklist shows user/onboarding-status; doing a task (here the profile image, cropped
 * and uploaded to profile/image) marks it done on the server and the checklist moves on; setting
 * up later marks onboarding skipped.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Before
    fun login() {
        startWithSamLoggedIn()
    }

    private fun completedRows(activity: Activity): Int {
        val rows = activity.findViewById<LinearLayout>(R.id.onboardingChecklist_vgItems)
        // The drawable's shadow gives the resource id it was created from, which is how a done row
        // is told from a pending one.
        return (0 until rows.childCount).count {
            shadowOf(rows.getChildAt(it).findViewById<ImageView>(R.id.onboardingChecklistItem_imgState).drawable)
                .createdFromResId == R.drawable.ic_check_green_16dp
        }
    }

    private fun picture(): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "me.png")
        // A 600 by 420 bitmap of one colour is saved as PNG at quality 100. Its file uri is what
        // the crop screen is started with.
        val bitmap = Bitmap.createBitmap(600, 420, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLUE)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file).toString()
    }

    @Test
    fun aTaskDoneMovesTheChecklistOn() {
        val controller = Robolectric.buildActivity(OnboardingMainActivity::class.java,
            OnboardingMainActivity.getStartActivityIntent(RuntimeEnvironment.getApplication(), false)).setup()
        val checklist = controller.get()
        // The seeded checklist has three rows, one of them already done, and its button shows the
        // finish label.
        waitFor("the checklist") { checklist.findViewById<LinearLayout>(R.id.onboardingChecklist_vgItems)?.childCount == 3 }
        assertEquals(1, completedRows(checklist))
        assertEquals(checklist.getString(R.string.onboarding_main_negative_action_finish),
            checklist.findViewById<Button>(R.id.onboardingChecklist_btnSetupLater).text.toString())

        // The profile image task, done: a picture cropped and saved.
        controller.pause().stop()
        // The checklist has been paused and stopped, as it would be behind the crop screen.
        val crop = Robolectric.buildActivity(CropProfileThumbnailActivity::class.java,
            CropProfileThumbnailActivity.getStartActivityIntent(checklist, picture())).setup().get()
        // Selecting save through a RoboMenuItem starts the save, and the activity finishes once
        // the image is saved.
        crop.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        waitFor("the profile image to be saved") { crop.isFinishing }

        controller.restart().resume()
        // After restart and resume, a second green check shows the profile image task counted as
        // done.
        waitFor("the checklist to move on") { completedRows(checklist) == 2 }
    }

    @Test
    fun settingUpLaterFromTheWelcomePageMarksOnboardingSkipped() {
        // As for a tradie who has not been through onboarding yet.
        UserAccountMgr.getInstance().user.setShouldShowOnboardingScreen(true)
        // The flag was set true first, so the final assertFalse proves that setting up later
        // cleared it.
        val activity = Robolectric.buildActivity(OnboardingMainActivity::class.java,
            OnboardingMainActivity.getStartActivityIntent(RuntimeEnvironment.getApplication(), true)).setup().get()

        activity.findViewById<View>(R.id.onboardingMain_btnSetupLater).performClick()
        // The activity finishes straight after the click, with no wait.
        assertTrue(activity.isFinishing)
        assertFalse(UserAccountMgr.getInstance().user.shouldShowOnboardingScreen())
    }
}
