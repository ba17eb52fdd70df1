/*
 * View side of the surrounding-postcodes screen. The presenter sets the toggle state, the loader
 * and error dialogs, and observes against this view's lifecycle.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.view

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.pojo.MessageDialogData

interface SurroundingPostcodesSettingsContract : PresenterContract {

    override fun getLifecycle(): Lifecycle
    fun showSurroundingPostcodesState(state: Boolean)
    fun showDialog(data: MessageDialogData)
    fun showLoader()
    fun hideLoader()
}
