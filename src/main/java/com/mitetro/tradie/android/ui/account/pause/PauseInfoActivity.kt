/*
 * Hosts the pause membership info screen as a single fragment inside a toolbar layout. Callers
 * build the launch intent through the companion, which passes a PauseInfoSource as its ordinal,
 * and onCreate turns that back into the enum for the fragment. The fragment is kept in a lateinit
 * field so that toolbar home and system back both reach its onBackButtonClicked before the default
 * handling runs.
 */
package com.mitetro.tradie.android.ui.account.pause

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity

class PauseInfoActivity
    : TradieActivity() {
    companion object {
        val INTENT_EXTRA_SOURCE: String = "INTENT_EXTRA_SOURCE"

        @JvmStatic
        fun getStartActivityIntent(context: Context, source: PauseInfoSource): Intent =
            Intent(context,
                PauseInfoActivity::class.java).
                apply {
                    // Stored as an ordinal, so reordering PauseInfoSource changes what an already
                    // built intent decodes to.
                    putExtra(INTENT_EXTRA_SOURCE, source.ordinal)
                }
    }
    lateinit var myPauseInforFragment: PauseInfoFragment
    val FRAGMENT_TAG: String = "PAUSE_INFO_FRAGMENT_TAG"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_fragment_activity)

        val source: PauseInfoSource =
            PauseInfoSource.values()[intent.getIntExtra(INTENT_EXTRA_SOURCE, PauseInfoSource.PUSH.ordinal)]
        val fragmentIndex: Int = R.id.fragmentActivity_vgMain
        if (null == savedInstanceState) {
            myPauseInforFragment =
                PauseInfoFragment.newInstance(source)

            supportFragmentManager.
                beginTransaction().
                replace(fragmentIndex,
                    myPauseInforFragment,
                    FRAGMENT_TAG).
                commit()
        }
        else
            myPauseInforFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as PauseInfoFragment
    }

    override fun onResume() {
        super.onResume()
        this.getAppServicesComponent().getMessageCentreSyncer().connect()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                myPauseInforFragment.onBackButtonClicked()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        myPauseInforFragment.onBackButtonClicked()
        super.onBackPressed()
    }
}
