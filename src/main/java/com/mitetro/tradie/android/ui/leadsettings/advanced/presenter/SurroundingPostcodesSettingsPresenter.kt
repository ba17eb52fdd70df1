/*
 * Connects the surrounding-postcodes screen to its view model. Construction registers observers
 * that pass the toggle state, loader visibility and error messages to the contract. load() and
 * switch changes go into the view model instead. Unlike the similar-categories presenter, there is
 * no list to show or hide, only the state itself.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.presenter

import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.MessageDialogData
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.leadsettings.advanced.view.SurroundingPostcodesSettingsContract
import com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel.AbstractSurroundingSettingsViewModel

class SurroundingPostcodesSettingsPresenter(contract: SurroundingPostcodesSettingsContract,
                                            val viewModel: AbstractSurroundingSettingsViewModel)
    : HipPresenter<SurroundingPostcodesSettingsContract>(contract, viewModel),
        ISurroundingPostcodesSettingsPresenter {

    init {
        // Registered from init, so the observers exist as soon as the presenter does; they are
        // bound to the contract's lifecycle.
        registerObservables()
    }

    override fun load() {
        viewModel.load()
    }

    override fun onSwitchStateChanged(isOn : Boolean) {
        // Forwards the new value to the view model before recording an analytics event for the
        // toggle tap.
        viewModel.setSurroundingPostcodesState(isOn)

        trackPressItem(TradieEventCategory.LEAD_SETTINGS,
                       TradieEventAction.EDIT_ADVANCED_LEAD_SETTINGS,
                       "surrounding postcodes toggle")
    }

    private fun registerObservables() {
        viewModel.surroundingPostcodesStateObservable.observe(getContract()) {
            getContract().showSurroundingPostcodesState(it)
        }

        viewModel.loadingStateVisibilityObservable.observe(getContract()) {
            getContract().run { if (it) showLoader() else hideLoader() }
        }

        viewModel.errorMessageObservable.observe(getContract()) {
            // Each error emission opens a dialog with the default error title, the emitted message
            // and an OK button; the tag names this failure case.
            getContract().showDialog(MessageDialogData(R.string.error_title_default, it, android.R.string.ok, -1,
                                                               DIALOG_TAG_UPDATE_SURROUNDING_POSTCODES_STATE_FAILED))
        }
    }

    companion object {
        const val DIALOG_TAG_UPDATE_SURROUNDING_POSTCODES_STATE_FAILED = "DIALOG_TAG_UPDATE_SURROUNDING_POSTCODES_STATE_FAILED"
    }
}
