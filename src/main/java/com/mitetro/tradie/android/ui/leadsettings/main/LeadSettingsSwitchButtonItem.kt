/*
 * Holds a switch row's title and mutable on/off state.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

data class LeadSettingsSwitchButtonItem(val title: String, var isOn: Boolean)
