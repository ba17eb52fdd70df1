package com.mitetro.tradie.android.ui.leadsettings.area.view

/**
 * Private to this file, so only code in this file can read or write this argument.
 */
private const val ARG_HOME_SUBURB = "ARG_HOME_SUBURB"
