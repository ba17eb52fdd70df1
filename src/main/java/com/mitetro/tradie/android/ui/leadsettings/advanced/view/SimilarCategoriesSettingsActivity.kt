/*
 * Hosts the similar-categories settings fragment inside the shared toolbar base layout.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.view

import android.os.Bundle

import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity

class SimilarCategoriesSettingsActivity : TradieActivity() {

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        // The toolbar base layout is applied before the screen layout that holds the fragment
        // container.
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_similar_categories_settings)

        // Added on first creation only; recreation from saved state keeps the restored fragment.
        if (savedInstanceState == null) {
            FragmentUtils.replace(supportFragmentManager, R.id.similarCategoriesSettings_main, SimilarCategoriesSettingsFragment.newInstance())
        }
    }
}
