/*
 * Hosts an InvitesFragment in a test activity: onCreate applies the base layout without a toolbar,
 * then the fragment container layout, then adds a new InvitesFragment to the container. Both
 * fragment callback interfaces are satisfied with empty bodies, so the events the fragments report
 * are ignored here.
 */
package com.mitetro.tradie.android.ui.frameworkTest

import android.os.Bundle
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.ui.TradieActivity
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesFragment

class FrameworkTestActivity : TradieActivity(),
                               FrameworkTestFragment.OnCallback,
                               InvitesFragment.OnCallback
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentBase(R.layout.activity_base_no_toolbar)
        setContentView(R.layout.activity_fragment_activity)
        supportFragmentManager.beginTransaction()
                              .add(R.id.fragmentActivity_vgMain, InvitesFragment.newInstance())
                              .commit()
    }

    override fun fragmentDidSomething() {}
    override fun showLeads(filter: JobFilter) {}
}
