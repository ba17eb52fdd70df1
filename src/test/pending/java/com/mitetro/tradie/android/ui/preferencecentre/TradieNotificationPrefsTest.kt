package com.mitetro.tradie.android.ui.preferencecentre

import androidx.appcompat.widget.SwitchCompat
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.account.AccountTestSupport.startWithSamLoggedIn
import com.mitetro.tradie.android.ui.account.AccountTestSupport.waitFor
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.backend.StandInBackend

/**
 * J31: the email switch shows the lead-invite preference from the server, and turning it off is
 * patched back, so the next visit finds it off.
 */
@RunWith(RobolectricTestRunner::class)
class TradieNotificationPrefsTest {

    private fun open() = Robolectric.buildActivity(TradieNotificationPrefsActivity::class.java).setup().get()

    @Test
    fun emailPreferenceIsReadAndPatched() {
        startWithSamLoggedIn()
        val activity = open()
        val switch = activity.findViewById<SwitchCompat>(R.id.lsvItemNotification_swtState)
        waitFor("Sam's email preference (on)") { switch.isChecked }

        val patches = StandInBackend.start().requestCount()
        switch.performClick()
        waitFor("the preference to be patched") { StandInBackend.start().requestCount() > patches }

        // Read again from the server on the next visit.
        val reads = StandInBackend.start().requestCount()
        val again = open()
        waitFor("the preferences to be read again") { StandInBackend.start().requestCount() > reads }
        Thread.sleep(300)
        waitFor("the answer to reach the screen") { true }
        assertFalse(again.findViewById<SwitchCompat>(R.id.lsvItemNotification_swtState).isChecked)
    }
}
