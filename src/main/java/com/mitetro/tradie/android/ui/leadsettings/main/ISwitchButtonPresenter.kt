/*
 * Receives the new on/off value whenever a settings switch changes.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

interface ISwitchButtonPresenter {

    fun onSwitchStateChanged(state: Boolean)

}
