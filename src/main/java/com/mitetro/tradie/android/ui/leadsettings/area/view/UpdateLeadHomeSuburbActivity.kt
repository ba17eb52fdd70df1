/*
 * Hosts the home-suburb picker screen. The start intent carries the current LeadHome, and onCreate
 * passes it to a new UpdateLeadHomeSuburbFragment placed in the main container. The fragment's
 * callback then closes the activity with the chosen suburb as an OK result. The toolbar's home
 * item is declined here so that the fragment's own handler closes the screen.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadHome

private const val ARG_CURRENT_HOME = "ARG_CURRENT_HOME"

class UpdateLeadHomeSuburbActivity: TradieActivity(), UpdateLeadHomeSuburbFragment.OnCallback {

    companion object {

        const val ACTIVITY_RESULT_EXTRA_SELECTED_SUBURB = "ACTIVITY_RESULT_EXTRA_SELECTED_SUBURB"

        /**
         * Callers start this screen for a result and read the chosen suburb back under
         * ACTIVITY_RESULT_EXTRA_SELECTED_SUBURB.
         */
        @JvmStatic
        fun getStartActivityIntent(context: Context, currentHome: LeadHome): Intent {
            return Intent(context, UpdateLeadHomeSuburbActivity::class.java).apply {
                putExtra(ARG_CURRENT_HOME, currentHome)
            }
        }
    }

    private var myUpdateHomeSuburbFragment: UpdateLeadHomeSuburbFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_update_lead_home_suburb)

        val currentHome = intent.getParcelableExtra<LeadHome>(ARG_CURRENT_HOME)
        // If the extra is missing, no fragment is added and the container stays empty.
        if (currentHome != null) {
            myUpdateHomeSuburbFragment = UpdateLeadHomeSuburbFragment.newInstance(currentHome)
            FragmentUtils.replace(supportFragmentManager, R.id.update_lead_home_suburb_main, myUpdateHomeSuburbFragment)
        }
    }

    override fun onSuburbSelected(suburb: LeadHome) {
        val resultIntent = Intent().apply {
            putExtra(ACTIVITY_RESULT_EXTRA_SELECTED_SUBURB, suburb)
        }
        // Set before finish so the caller receives RESULT_OK together with the suburb.
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Returning false lets the menu dispatch go on to fragments, where the picker handles home
        // itself.
        return if (item.itemId == android.R.id.home) {
            false
        }
        else {
            super.onOptionsItemSelected(item)
        }
    }
}
