/*
 * Checks the pause information screen opened with the banner source. After login, its time-left
 * label is filled in once the server's pause state arrives, and its request button starts the
 * message centre. The test polls with waitFor until the label is no longer empty. It then compares
 * the labels and the started intent's PREPOPULATED_TEXT extra with string resources.
 */
package com.mitetro.tradie.android.ui.account.pause

import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.account.AccountTestSupport.startWithSamLoggedIn
import com.mitetro.tradie.android.ui.account.AccountTestSupport.nextStartedBy
import com.mitetro.tradie.android.ui.account.AccountTestSupport.waitFor
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The pause page reads me/pause-state (Sam's standard pause runs 12 months) and a pause is
 * requested in the message centre with the request text filled in.
 */
@RunWith(RobolectricTestRunner::class)
class PauseInfoTest {

    @Test
    fun pauseTermComesFromTheServerAndTheRequestGoesToTheMessageCentre() {
        startWithSamLoggedIn()
        // The intent comes from the screen's own factory with PauseInfoSource.BANNER, so the
        // extras the activity reads are set as the factory sets them.
        val intent = PauseInfoActivity.getStartActivityIntent(RuntimeEnvironment.getApplication(), PauseInfoSource.BANNER)
        val activity = Robolectric.buildActivity(PauseInfoActivity::class.java, intent).setup().get()

        val timeLeft = activity.findViewById<TextView>(R.id.pauseInfo_lblTimeLeft)
        // Text is only compared once it is non-empty, so an empty label means the pause state has
        // not been applied yet; waitFor gives up after its timeout.
        waitFor("the pause state") { timeLeft.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.pause_info_time_left_12_month), timeLeft.text.toString())
        assertEquals(activity.getString(R.string.pause_info_title),
            activity.findViewById<TextView>(R.id.pauseInfo_lblTitle).text.toString())

        // nextStartedBy discards any earlier starts, so this is the intent of the button's click
        // alone.
        val request = activity.nextStartedBy {
            activity.findViewById<android.view.View>(R.id.pauseInfo_btnRequestPause).performClick()
        }
        assertEquals(TradieMessagesActivity::class.java.name, request.component!!.className)
        assertEquals(activity.getString(R.string.pause_info_message_text),
            request.getStringExtra("PREPOPULATED_TEXT"))
    }
}
