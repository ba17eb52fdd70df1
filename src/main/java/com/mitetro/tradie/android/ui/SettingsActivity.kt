package com.mitetro.tradie.android.ui

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.mitetro.common.android.HipApplication
import com.mitetro.tradie.android.R

class SettingsActivity : TradieActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        // This layout must contain R.id.fragmentActivity_vgMain, the container the fragment is put
        // into below.
        setContentView(R.layout.activity_fragment_activity)

        // Display the fragment as the main content.
        supportFragmentManager.beginTransaction().replace(
            R.id.fragmentActivity_vgMain,
            NotificationPreferenceFragment()
        )
            .commit()
    }

    companion object {

        /**
         * Same name PreferenceManager.getDefaultSharedPreferences uses (package name plus
         * "_preferences"), so the fragment and default-preference readers share one file. The app
         * context must exist when the companion object is first loaded.
         */
        val SETTINGS_SHARED_PREFERENCES_FILE_NAME = "${HipApplication.getAppContext().packageName}_preferences"

        /**
         * A preference value change listener that updates the preference's summary
         * to reflect its new value.
         */
        private val sBindPreferenceSummaryToValueListener = Preference.OnPreferenceChangeListener { preference, value ->
            val stringValue = value.toString()

            // A ListPreference stores a value but should show its entry label. findIndexOfValue
            // gives -1 for an unknown value, which clears the summary.
            if (preference is ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                val index = preference.findIndexOfValue(stringValue)

                // Set the summary to reflect the new value.
                preference.setSummary(if (index >= 0) preference.getEntries()[index] else null)

            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.summary = stringValue
            }
            // Returning true accepts the change so the new value is persisted; false would reject
            // it.
            true
        }

        /**
         * Binds a preference's summary to its value. More specifically, when the
         * preference's value is changed, its summary (line of text below the
         * preference title) is updated to reflect the value. The summary is also
         * immediately updated upon calling this method. The exact display format is
         * dependent on the type of preference.
         *
         * @see .sBindPreferenceSummaryToValueListener
         */
        private fun bindPreferenceSummaryToValue(preference: Preference) {
            // Set the listener to watch for value changes.
            preference.onPreferenceChangeListener = sBindPreferenceSummaryToValueListener

            // Trigger the listener immediately with the preference's
            // current value.
            sBindPreferenceSummaryToValueListener.onPreferenceChange(
                preference,
                PreferenceManager.getDefaultSharedPreferences(preference.context)
                    .getBoolean(preference.key, true)
            )
        }
    }

    /**
     * This fragment shows notification preferences only.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    class NotificationPreferenceFragment : PreferenceFragmentCompat() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Must be set before addPreferencesFromResource so the inflated preferences read and
            // write this file rather than another one.
            preferenceManager.sharedPreferencesName = SETTINGS_SHARED_PREFERENCES_FILE_NAME
            addPreferencesFromResource(R.xml.pref_notification)
            setHasOptionsMenu(true)

            // Clicking the app settings preference opens the system's
            // application details screen for this app.
            findPreference<Preference>(getString(R.string.pref_key_app_settings))?.let {
                it.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The details screen picks the app from a "package:" URI holding this package
                    // name.
                    val uri = Uri.fromParts("package", context!!.packageName, null)
                    intent.setData(uri)
                    startActivity(intent)

                    // True marks the click as handled.
                    true
                }
            }
        }
    }
}
