/*
 * Opens JobDetailsDisplayerActivity for a job id, with a flag that can hide the phone, after
 * logging in and refreshing jobs. It then waits until the job container has children. texts walks
 * the view tree and collects every TextView's text, so a test can find the customer's name
 * anywhere in the card. The tests check the call button's dial intent, that tapping an attachment
 * opens ImageViewerActivity at that image, and that the call button is gone when hiding is asked.
 */
package com.mitetro.tradie.android.ui.leadmanagement

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.mitetro.common.android.ui.ImageViewerActivity
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.host.AppHost
import com.mitetro.tradie.android.ui.leadmanagement.jobs.dialogs.JobDetailsDisplayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A job's details as the message thread opens them, with its images, and calling its
 * customer.
 */
@RunWith(RobolectricTestRunner::class)
class JobDetailsTest {

    private val host = AppHost()

    private fun open(jobId: String, hidePhone: Boolean): View {
        // There is no @Before in this class, so each test logs in and refreshes jobs here.
        LeadsTestSupport.loginAndRefreshJobs(host)
        val activity = host.open(JobDetailsDisplayerActivity.getStartActivityIntent(host.app, jobId, "Job", hidePhone)) as FragmentActivity
        // The wait polls until the job container is a ViewGroup with at least one child, meaning
        // the job has been drawn into it.
        host.runUntil { activity.findViewById<View>(R.id.jobDisplayer_vgJob).let { it is android.view.ViewGroup && it.childCount > 0 } }
        return activity.findViewById(android.R.id.content)
    }

    /**
     * The walk is depth-first in child order: a TextView gives its text, a group gives its
     * children's texts, and any other view gives nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun jobCardShowsTheCustomerAndCallsThem() {
        val root = open("9003", false)
        assertTrue(texts(root.findViewById(R.id.jobDisplayer_vgJob)).any { it.contains("Li Wei") })

        val call = root.findViewById<View>(R.id.jobDisplayer_btnCall)
        assertEquals(View.VISIBLE, call.visibility)
        call.performClick()
        val dial = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, dial.action)
        // The expected tel: URI is built from the consumerPhone of the stored job with this job
        // id.
        assertEquals(Uri.parse("tel:" + LeadsTestSupport.stored(com.mitetro.tradie.android.pojo.JobFilter.NO_FILTER)
            .first { it.jobId == "9003" }.consumerPhone), dial.data)
    }

    @Test
    fun tappedImageOpensTheViewerAtThatImage() {
        val attachments = open("9001", false).findViewById<android.view.ViewGroup>(R.id.job_vgAttachments)
        // Index 1 is the second attachment, and the viewer below is expected to hold two images.
        attachments.getChildAt(1).findViewById<View>(R.id.attachment_imgAttachment).performClick()
        host.step()

        // host.current is the activity on top once the click has been stepped.
        val viewer = host.current as ImageViewerActivity
        assertTrue(host.runUntil { viewer.findViewById<ViewPager>(R.id.viewer_vewPager).adapter?.count == 2 })
        // The viewer must open at index 1, the image that was tapped.
        assertEquals(1, viewer.findViewById<ViewPager>(R.id.viewer_vewPager).currentItem)
    }

    @Test
    fun phoneStaysHiddenWhenAsked() {
        val root = open("9003", true)
        // With hidePhone set, the call button is GONE instead of VISIBLE.
        assertEquals(View.GONE, root.findViewById<View>(R.id.jobDisplayer_btnCall).visibility)
    }
}
