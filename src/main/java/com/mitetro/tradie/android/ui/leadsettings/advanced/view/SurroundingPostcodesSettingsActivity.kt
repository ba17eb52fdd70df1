package com.mitetro.tradie.android.ui.leadsettings.advanced.view

import android.os.Bundle

import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity

/**
 * Hosts the surrounding-postcodes settings fragment inside the shared toolbar base layout.
 */
class SurroundingPostcodesSettingsActivity : TradieActivity() {

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_surrounding_postcodes_settings)

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it would throw away that instance's state.
        if (savedInstanceState == null) {
            FragmentUtils.replace(supportFragmentManager, R.id.surroundingPostcodes_main, SurroundingPostcodesSettingsFragment.newInstance())
        }
    }
}
