/*
 * Defines what the lead settings view offers its presenter: showing and hiding a loader, opening
 * each settings sub-screen, showing dialogs, showing loaded LeadSettingsData and setting whether
 * estimated daily leads are visible.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

import android.os.Parcelable

import androidx.lifecycle.Lifecycle

import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadSettingsData

interface LeadSettingsContract : PresenterContract {

    fun showLoader()

    fun hideLoader()

    fun openCategoriesSettings()

    fun openAreaSettings()

    fun openSurroundingPostcodesSettings()

    fun openSimilarCategoriesSettings()

    fun openUneditableMessageScreen(title: String, message: String)

    /**
     * payload defaults to null, so callers may leave it out.
     */
    fun showDialog(dialogType:Int, title: String, message: Int, buttonText: Int, tag: String, payload: Parcelable? = null)

    fun showSettings(data: LeadSettingsData)

    fun setEstimatedDailyLeadsVisibility(visibility: Boolean)

    override fun getLifecycle(): Lifecycle

}
