/*
 * Hosts the lead settings screen. It sets the toolbar base and content layouts, puts a
 * LeadSettingsFragment in the lead_settings_main container and reports the screen name for
 * tracking.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

import android.os.Bundle

import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity

class LeadSettingsActivity : TradieActivity() {

    private var mySettingsFragment: LeadSettingsFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_lead_settings)

        // This runs on every creation; after a configuration change the restored fragment is kept.
        if (savedInstanceState == null) {
            mySettingsFragment = LeadSettingsFragment.newInstance()
            FragmentUtils.replace(supportFragmentManager, R.id.lead_settings_main, mySettingsFragment)
        } else {
            // as? leaves the field null rather than throwing if the container holds no fragment or
            // one of another type.
            mySettingsFragment = supportFragmentManager.findFragmentById(R.id.lead_settings_main) as? LeadSettingsFragment
        }
    }


    override fun getScreenViewName(): String {
        return EventScreenNames.LEAD_SETTINGS.toString()
    }

}
