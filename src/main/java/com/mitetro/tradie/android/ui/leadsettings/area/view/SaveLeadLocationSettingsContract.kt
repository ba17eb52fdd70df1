package com.mitetro.tradie.android.ui.leadsettings.area.view

/**
 * Use by the host of the Lead Settings Area to respond to actions performed by user.
 * Such as when save is completed or cancelled.
 * Also used to hide or show save and cancel button.
 */
interface SaveLeadLocationSettingsContract {
    fun saveCompleted()
    /**
     * The activity finishes on cancelCompleted but not on saveCompleted.
     */
    fun cancelCompleted()
    fun showSaveCancelButtons()
    fun hideSaveCancelButtons()
}
