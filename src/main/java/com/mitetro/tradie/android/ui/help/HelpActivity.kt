/*
 * Shows the help screen: onCreate applies the toolbar base layout, then the help layout, and then
 * places a newly created HelpFragment into the help_main container through FragmentUtils.replace.
 */
package com.mitetro.tradie.android.ui.help

import android.os.Bundle
import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity

class HelpActivity : TradieActivity()
{
    private lateinit var helpFragment: HelpFragment

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_help)

        helpFragment = HelpFragment()
        FragmentUtils.replace(supportFragmentManager, R.id.help_main, helpFragment)
    }
}
