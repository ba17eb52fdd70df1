/*
 * Hosts SearchableCategoriesFragment and serves as its SaveCategoriesContract. The intent's search
 * type and edit flag configure the fragment. The toolbar's save and cancel items call into the
 * fragment, and the fragment's callbacks show or hide those items, or finish with RESULT_OK or
 * RESULT_CANCELED. The menu items are lateinit, so calling showSaveCancelButtons or
 * hideSaveCancelButtons before onCreateOptionsMenu throws. Touches outside the focused view also
 * hide the keyboard.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.views

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.EditText

import com.mitetro.common.android.track.EventScreenNames
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.common.android.utils.ViewUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity
import com.mitetro.tradie.android.ui.leadsettings.categories.SearchType

class SearchableCategoriesActivity : TradieActivity(), SaveCategoriesContract {
    private var mySearchableCategoriesFragment: SearchableCategoriesFragment? = null
    private lateinit var mySaveMenuItem: MenuItem
    private lateinit var myCancelMenuItem: MenuItem
    /**
     * This value is overwritten in onCreate and chooses the screen name that getScreenViewName
     * returns.
     */
    private var searchType: SearchType = SearchType.ALL_CATEGORIES

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_selected_categories)

        // A missing extras bundle or key gives false, so editing stays off unless the caller turns
        // it on.
        val isEditing = intent.extras?.getBoolean(
            INTENT_EXTRA_CAN_EDIT_CATEGORIES
        ) ?: false
        // Unlike the flag, the search type has no fallback, so callers must supply it; a null
        // fails the cast to the non-null SearchType.
        searchType = intent.extras?.getSerializable(INTENT_EXTRA_SEARCH_TYPE) as SearchType
        // On first creation the fragment is built and added. After recreation the fragment manager
        // has already restored it, so it is only looked up and no second copy is added.
        if (savedInstanceState == null) {
            mySearchableCategoriesFragment = SearchableCategoriesFragment.newInstance(searchType, isEditing)
            FragmentUtils.replace(supportFragmentManager, R.id.selectedCategoris_vgMain, mySearchableCategoriesFragment)
        } else {
            // The safe cast leaves the reference null if the container holds another fragment; the
            // menu actions then do nothing.
            mySearchableCategoriesFragment = supportFragmentManager.findFragmentById(R.id.selectedCategoris_vgMain) as? SearchableCategoriesFragment
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save_cancel, menu)
        mySaveMenuItem = menu?.findItem(R.id.action_save)!!
        myCancelMenuItem = menu?.findItem(R.id.action_cancel)!!
        // Save and cancel start hidden each time the menu is built and stay hidden until the
        // fragment calls showSaveCancelButtons.
        hideSaveCancelButtons()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                mySearchableCategoriesFragment?.saveUpdate()
                true
            }
            R.id.action_cancel -> {
                mySearchableCategoriesFragment?.cancelUpdate()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            currentFocus?.run {
                // Only a finger lift, or a drag while an EditText has focus, is checked.
                if (ev.action == MotionEvent.ACTION_UP ||
                    (ev.action == MotionEvent.ACTION_MOVE && this is EditText)
                ) {
                    val srcCoords = IntArray(2)
                    getLocationOnScreen(srcCoords)
                    // The raw screen point is moved into the parent's coordinates so it can be
                    // compared with left, top, right and bottom. For example, with the view at
                    // screen x 100, left 20 and a touch at raw x 50, x = 50 + 20 - 100 = -30,
                    // which is below 20, so the keyboard hides.
                    val x = ev.rawX + this.left - srcCoords[0]
                    val y = ev.rawY + this.top - srcCoords[1]
                    // Hide the keyboard when the touch lands outside the focused view
                    if (x < this.left || x > this.right || y < this.top || y > this.bottom) {
                        ViewUtils.hideKeyboard(this@SearchableCategoriesActivity.window.decorView)
                    }
                }
            }
        }
        // The event is always passed on, so the keyboard check never consumes a touch.
        return super.dispatchTouchEvent(ev)
    }

    override fun showSaveCancelButtons() {
        mySaveMenuItem.isVisible = true
        myCancelMenuItem.isVisible = true
    }

    override fun hideSaveCancelButtons() {
        mySaveMenuItem.isVisible = false
        myCancelMenuItem.isVisible = false
    }

    override fun saveCompleted() {
        setResult(RESULT_OK)
        finish()
    }

    override fun cancelSelectedCategories() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Because this when is an expression, it must cover every SearchType value, so adding a new
     * type needs a branch here.
     */
    override fun getScreenViewName(): String {
        return when (searchType) {
            SearchType.ALL_CATEGORIES -> EventScreenNames.VIEW_ALL_CATEGORIES.toString()
            SearchType.SIMILAR_CATEGORIES -> EventScreenNames.SIMILAR_CATEGORIES.toString()
        }
    }

    companion object {
        /**
         * Callers must put these keys in the intent that starts this activity.
         */
        val INTENT_EXTRA_SEARCH_TYPE = "INTENT_EXTRA_SEARCH_TYPE"
        val INTENT_EXTRA_CAN_EDIT_CATEGORIES = "INTENT_EXTRA_CAN_EDIT_CATEGORIES"
    }
}
