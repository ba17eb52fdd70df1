/*
 * Connects the lead settings screen's contract to LeadSettingsViewModel. Observers registered at
 * construction forward the view model's settings data, error messages and loading flag to the
 * contract, while load and reload only delegate to the view model. Row clicks are mapped by list
 * position to navigation calls on the contract, and most of them are tracked with an analytics
 * label. onResume toggles the estimated daily leads section from a permission check.
 */
package com.mitetro.tradie.android.ui.leadsettings.main

import android.os.Parcelable

import androidx.lifecycle.Observer

import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.leadsettings.area.presenter.ILeadSettingsPresenter
import com.mitetro.tradie.android.ui.leadsettings.area.viewmodel.LeadSettingsViewModel

class LeadSettingsPresenter(contract: LeadSettingsContract,
                            val viewModel: LeadSettingsViewModel)
    : HipPresenter<LeadSettingsContract>(contract, viewModel), ILeadSettingsPresenter {

    companion object {
        private const val DIALOG_TAG_GENERAL_ERROR = "DIALOG_TAG_GENERAL_ERROR"
    }

    // region Presenter implementation
    init {
        // Observers are attached during construction, so they are in place before load() or
        // reload() can cause the view model to emit anything. The contract is passed as the owner
        // to every observe call.
        registerObservables()
    }

    override fun onResume() {
        // The section is shown only when checkPermission returns exactly 1, and any other value
        // hides it. Because this runs on every resume, a change made while the screen was away is
        // picked up.
        contract.setEstimatedDailyLeadsVisibility(checkPermission(TradiePermissions.ESTIMATED_DAILY_LEAD_ENABLED) == 1)
    }

    override fun load() {
        viewModel.load()
    }

    override fun reload() {
        viewModel.reload()
    }

    /**
     * Mapping: 0 opens area settings if allowed, 1 opens categories, 2 opens similar categories
     * and 3 opens surrounding postcodes. Any other position does nothing, including no tracking.
     */
    override fun onSettingsItemClicked(position: Int) {
        when (position) {
            0 -> {
                // If no settings data has arrived yet, the value is null and nothing opens, but
                // the click is still tracked below.
                val areaSettingsData = viewModel.leadSettingsDataObservable.value
                areaSettingsData?.let {
                    // only move to current settings if the settings can be edited
                    if (areaSettingsData.areaSettings.settings.canEditSettings) {
                        contract.openAreaSettings()
                    } else {
                        // When editing is not allowed and no uneditableReason is given, the click
                        // has no visible effect.
                        areaSettingsData.areaSettings.settings.uneditableReason?.let {
                            contract.openUneditableMessageScreen(it.title, it.message)
                        }
                    }
                }
                trackPressLabel(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.LEAD_SETTINGS_MENU, "Categories")
            }
            1 -> {
                contract.openCategoriesSettings()
                trackPressLabel(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.LEAD_SETTINGS_MENU, "Areas I cover")
            }
            2 -> {
                contract.openSimilarCategoriesSettings()
                trackPressLabel(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_ADVANCED_LEAD_SETTINGS, "on similar categories")
            }
            3 -> {
                contract.openSurroundingPostcodesSettings()
                trackPressLabel(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_ADVANCED_LEAD_SETTINGS, "on surrounding postcodes")
            }
        }
    }

    // endregion

    // region private functions
    private fun registerObservables() {

        viewModel.leadSettingsDataObservable.observe(contract, Observer {
            contract.showSettings(it)
        })

        viewModel.errorMessageObservable.observe(contract, Observer {
            showGeneralError(it)
        })

        // The loading flag maps directly to showing or hiding the loader, so the view model alone
        // decides when the loader is visible.
        viewModel.loadingStateVisibilityObservable.observe(contract, Observer {

            if (it) {
                contract.showLoader()
            } else {
                contract.hideLoader()
            }
        })
    }

    private fun showGeneralError(message: String) {
        // Shows the message under the default error title with a single OK button. Both dialog
        // handlers below do nothing for any tag.
        contract.showDialog(R.string.error_title_default, message, android.R.string.ok, -1, DIALOG_TAG_GENERAL_ERROR)
    }
    // endregion

    // region Dialog Handlers
    override fun onNegativeDialogClick(dialogTag: String, parcelable: Parcelable?) {
        // Do Nothing
    }

    override fun onPositiveDialogClick(dialogTag: String, parcelable: Parcelable?) {
        // Do Nothing
    }
    // endregion
}
