/*
 * Hosts a DisplayLicencesFragment inside the base toolbar layout and hands it the sub-category
 * list that getStartActivityIntent puts in the launch intent. On first creation onCreate commits
 * the fragment that myFragment resolves lazily. After recreation the fragment manager restores the
 * fragment itself.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.diplaylicences

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity

class DisplayLicencesActivity : TradieActivity() {

    private val TAG_DISPLAY_LICENSE_FRAGMENT: String = "TAG_DISPLAY_LICENSE_FRAGMENT"

    // Reuses the fragment restored by the fragment manager, otherwise builds it from the intent extras
    private val myFragment: DisplayLicencesFragment by lazy {
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(TAG_DISPLAY_LICENSE_FRAGMENT)
        if (fragment == null) {
            val list = intent?.getParcelableArrayListExtra<SubCategory>(
                INTENT_EXTRA_CATEGORIES_LIST
            )
            if (list != null) {
                fragment = DisplayLicencesFragment.newInstance(list)
            }
        }
        // Throws if no fragment was found by tag and the intent carries no list, so callers must
        // launch through getStartActivityIntent.
        fragment!! as DisplayLicencesFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_fragment_activity)
        // Runs only on first creation. After a configuration change the fragment manager
        // re-attaches the fragment it saved, so replacing it again would throw away the restored
        // instance and its state.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentActivity_vgMain, myFragment)
                .commit()
        }
    }

    companion object {

        private const val INTENT_EXTRA_CATEGORIES_LIST: String = "INTENT_EXTRA_CATEGORIES_LIST"

        /**
         * Stores the list as a Parcelable array list extra under the key that myFragment reads
         * back.
         */
        fun getStartActivityIntent(
            context: Context,
            categoryList: ArrayList<SubCategory>
        ): Intent {
            val intent = Intent(context, DisplayLicencesActivity::class.java)
            intent.putExtra(
                INTENT_EXTRA_CATEGORIES_LIST,
                categoryList
            )
            return intent
        }
    }
}
