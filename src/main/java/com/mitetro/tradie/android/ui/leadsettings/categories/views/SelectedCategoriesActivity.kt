/*
 * Hosts SelectedCategoriesFragment under a toolbar with save and cancel menu items, forwarding
 * their clicks to the fragment. Through SaveCategoriesContract, other code controls whether those
 * items are visible and reports when editing ends. On first creation the fragment is added to the
 * container, and after recreation the restored fragment is looked up by its container id.
 * saveCompleted only sets RESULT_OK and leaves the screen open, while cancelSelectedCategories
 * sets RESULT_CANCELED and finishes.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.views

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity

class SelectedCategoriesActivity : TradieActivity(), SaveCategoriesContract {
    /**
     * Assigned in onCreateOptionsMenu; calling showSaveCancelButtons or hideSaveCancelButtons
     * before the menu exists throws UninitializedPropertyAccessException.
     */
    private lateinit var mySaveMenuItem: MenuItem
    private lateinit var myCancelMenuItem: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_selected_categories)
        // The framework restores fragments on recreation, so a new one is added only on first
        // creation to avoid a duplicate in the container.
        if (savedInstanceState == null) {
            mySelectedFragment = SelectedCategoriesFragment.newInstance()
            FragmentUtils.replace(supportFragmentManager, R.id.selectedCategoris_vgMain, mySelectedFragment)
        } else {
            mySelectedFragment = supportFragmentManager.findFragmentById(R.id.selectedCategoris_vgMain) as? SelectedCategoriesFragment
        }
    }

    private var mySelectedFragment: SelectedCategoriesFragment? = null

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_save_cancel, menu)
        mySaveMenuItem = menu!!.findItem(R.id.action_save)
        myCancelMenuItem = menu!!.findItem(R.id.action_cancel)
        // Both items start hidden until showSaveCancelButtons is called.
        hideSaveCancelButtons()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                // If no fragment was found, the click is still consumed and nothing happens.
                mySelectedFragment?.saveUpdate()
                true
            }

            R.id.action_cancel -> {
                mySelectedFragment?.cancelUpdate()
                true
            }

            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun showSaveCancelButtons() {
        mySaveMenuItem.setVisible(true)
        myCancelMenuItem.setVisible(true)
    }

    override fun hideSaveCancelButtons() {
        mySaveMenuItem.setVisible(false)
        myCancelMenuItem.setVisible(false)
    }

    override fun getScreenViewName(): String {
        return EventScreenNames.MY_CATEGORIES.toString()
    }

    override fun saveCompleted() {
        setResult(Activity.RESULT_OK)
    }

    override fun cancelSelectedCategories() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
