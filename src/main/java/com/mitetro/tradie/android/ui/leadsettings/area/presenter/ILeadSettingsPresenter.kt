/*
 * Declares a lead settings presenter: load, reload, tagged dialog button callbacks and item clicks
 * by lead type.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.presenter

import android.os.Parcelable

interface ILeadSettingsPresenter {

    fun load()

    fun reload()

    fun onPositiveDialogClick(tag: String, data: Parcelable?)

    fun onNegativeDialogClick(tag: String, data: Parcelable?)

    fun onSettingsItemClicked(leadType: Int)
}
