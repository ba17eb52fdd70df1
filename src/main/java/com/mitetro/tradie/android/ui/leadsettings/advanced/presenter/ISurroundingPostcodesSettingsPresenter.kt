/*
 * Presenter for the surrounding-postcodes screen: switch callbacks plus a load() request.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.presenter

import com.mitetro.tradie.android.ui.leadsettings.main.ISwitchButtonPresenter

interface ISurroundingPostcodesSettingsPresenter : ISwitchButtonPresenter {
    fun load()
}
