/*
 * Hosts the lead location settings fragment and acts as its save/cancel host. The toolbar's save
 * and cancel actions are forwarded to the fragment. The fragment in turn calls back to show or
 * hide those actions and to report when a save or cancel has completed. Back presses are checked
 * against the fragment's pending-update state, so unsaved edits are cancelled first rather than
 * the screen being left.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity

class LeadLocationSettingsActivity : TradieActivity(), SaveLeadLocationSettingsContract {
    private var myCancelMenuItem: MenuItem? = null
    private var mySaveMenuItem: MenuItem? = null
    private var mySettingsFragment: LeadLocationSettingsFragment? = null

    override fun getScreenViewName(): String = EventScreenNames.AREAS_I_COVER.toString()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_lead_location_settings)
        // A null bundle means a first launch; after recreation the fragment manager has already
        // restored the fragment, so it is looked up instead of added again.
        if (bundle == null) {
            this.mySettingsFragment = LeadLocationSettingsFragment.newInstance()
            FragmentUtils.replace(supportFragmentManager, R.id.lead_location_settings_main, this.mySettingsFragment!!)
        } else {
            // The safe cast leaves the field null if the container holds anything else, in which
            // case save and cancel do nothing and back behaves normally.
            this.mySettingsFragment = supportFragmentManager.findFragmentById(R.id.lead_location_settings_main) as? LeadLocationSettingsFragment
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save_cancel, menu)
        mySaveMenuItem = menu?.findItem(R.id.action_save)!!
        myCancelMenuItem = menu?.findItem(R.id.action_cancel)!!
        // Both actions start hidden until showSaveCancelButtons is called.
        hideSaveCancelButtons()
        return true
    }

    override fun showSaveCancelButtons() {
        mySaveMenuItem?.isVisible = true
        myCancelMenuItem?.isVisible = true
        // While save and cancel are visible the up arrow is hidden; hideSaveCancelButtons restores
        // it.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun hideSaveCancelButtons() {
        mySaveMenuItem?.isVisible = false
        myCancelMenuItem?.isVisible = false
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                mySettingsFragment?.saveUpdate()
            }

            R.id.action_cancel -> {
                mySettingsFragment?.cancelUpdate()
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    override fun saveCompleted() {
        // Only records RESULT_OK; unlike cancelCompleted, this does not finish the activity.
        setResult(RESULT_OK)
    }

    override fun cancelCompleted() {
        finish()
    }

    override fun onBackPressed() {
        if (mySettingsFragment == null) {
            super.onBackPressed()
        } else {
            // A null LiveData value counts as no pending update; with an update pending, back
            // cancels the edit instead of closing the screen.
            if (mySettingsFragment!!.viewModel.hasPendingUpdateObservable.value == true) {
                mySettingsFragment!!.cancelUpdate()
            } else {
                super.onBackPressed()
            }
        }
    }
}
