/*
 * Hosts the notification preferences fragment inside the base toolbar layout. The fragment is
 * added only on a fresh start. After recreation the fragment manager restores the existing
 * fragment, so adding it again would stack a duplicate.
 */
package com.mitetro.tradie.android.ui.preferencecentre

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity

class TradieNotificationPrefsActivity : TradieActivity(), TradieNotificationPrefsFragment.OnCallback {

    companion object {
        /**
         * JvmStatic lets Java callers call getStartActivityIntent directly on the class.
         */
        @JvmStatic
        fun getStartActivityIntent(context: Context) = Intent(context, TradieNotificationPrefsActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_fragment_activity)
        if (savedInstanceState == null) supportFragmentManager
                .beginTransaction()
                .add(R.id.fragmentActivity_vgMain, TradieNotificationPrefsFragment.newInstance())
                .commit()
    }
}
