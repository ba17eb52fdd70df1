/*
 * Hosts NewAbnFragment in a toolbar screen and passes toolbar Up presses to the fragment's back
 * handling.
 */
package com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.newabn

import android.os.Bundle
import android.view.MenuItem
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity

class NewAbnActivity : TradieActivity(), NewAbnFragment.OnCallback {
    private var myNewAbnFragment: NewAbnFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_fragment_activity)

        myNewAbnFragment = NewAbnFragment.newInstance()
        FragmentUtils.replace(supportFragmentManager, R.id.fragmentActivity_vgMain, myNewAbnFragment)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The ?. call does nothing if onCreate has not yet created the fragment, and super still
        // runs afterwards, so its own handling of Up is kept.
        if (item.itemId == android.R.id.home) run { myNewAbnFragment?.onBackPressed() }

        return super.onOptionsItemSelected(item)
    }
}
