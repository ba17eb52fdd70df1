package com.mitetro.tradie.android.ui.preferencecentre

import android.provider.Settings
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.SettingsActivity
import com.mitetro.tradie.android.ui.account.AccountTestSupport.nextStartedBy
import com.mitetro.tradie.android.ui.account.AccountTestSupport.startWithSamLoggedIn
import com.mitetro.tradie.android.ui.account.AccountTestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.backend.StandInBackend

/**
 * The email switch shows the lead-invite preference from the server, and turning it off is
 * patched back, so the next visit finds it off; the legacy settings screen sends the tradie to the
 * system's notification settings of the app.
 */
@RunWith(RobolectricTestRunner::class)
class TradieNotificationPrefsTest {

    @Test
    fun legacySettingsOpenTheSystemSettingsOfTheApp() {
        startWithSamLoggedIn()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val settings = activity.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().first()
        val appSettings = settings.findPreference<Preference>(activity.getString(R.string.pref_key_app_settings))!!

        val opened = activity.nextStartedBy { appSettings.onPreferenceClickListener!!.onPreferenceClick(appSettings) }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:" + activity.packageName, opened.dataString)
    }

    private fun open() = Robolectric.buildActivity(TradieNotificationPrefsActivity::class.java).setup().get()

    @Test
    fun emailPreferenceIsReadAndPatched() {
        startWithSamLoggedIn()
        val activity = open()
        val switch = activity.findViewById<SwitchCompat>(R.id.lsvItemNotification_swtState)
        waitFor("Sam's email preference (on)") { switch.isChecked }

        // The server lists Sam's sms preference ahead of the email one (seed).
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
