/*
 * Hosts the add-licence fragment under a base toolbar layout and logs a tracking event when the
 * toolbar home button is pressed. It finishes with RESULT_OK once the fragment reports through
 * OnCallback that a licence was added. Callers build the launch intent with
 * getStartActivityIntent.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.addlicense

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.TradieActivity

class AddLicencesActivity : TradieActivity(), AddLicencesFragment.OnCallback {
    private val TAG_DISPLAY_LICENSE_FRAGMENT = "TAG_DISPLAY_LICENSE_FRAGMENT"
    /**
     * Resolved on first access: a fragment already registered under this tag is reused, otherwise
     * a new instance is created.
     */
    private val myFragment: AddLicencesFragment by lazy {
        (supportFragmentManager.findFragmentByTag(TAG_DISPLAY_LICENSE_FRAGMENT)
            ?: AddLicencesFragment.newInstance()) as AddLicencesFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_fragment_activity)

        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, so a second transaction is skipped and the restored fragment keeps its state.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentActivity_vgMain, myFragment)
                .commit()
        }
    }

    /**
     * Only the home (up) button is tracked; every item still falls through to the superclass, so
     * its handling is unchanged.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            trackItem(
                TradieEventCategory.LEAD_SETTINGS,
                TradieEventAction.ADD_LICENCE_BACK,
                "Cancel Button"
            )
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Reports success to whatever started this activity for a result, then closes the screen.
     */
    override fun licenseAddedSuccessfully() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        fun getStartActivityIntent(context: Context): Intent {
            return Intent(context, AddLicencesActivity::class.java)
        }
    }
}
