/*
 * Drives the lead area settings screen by turning view events into view-model calls and analytics,
 * and view-model state into view updates. Observers on the view model's streams are registered
 * once at construction, with the contract as owner. Through them, pending-change state toggles the
 * save and cancel buttons, settings and reachable postcodes are redrawn, and loading state and
 * errors show loaders and dialogs. Saving takes two steps: saveUpdate only opens a confirmation
 * dialog, and viewModel.saveUpdate runs later from a dialog click handler. Each dialog carries a
 * tag constant, and both click handlers branch on that tag to decide the next step.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.presenter

import android.os.Parcelable
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.services.networking.leadsettings.area.LeadLocationSettingsData
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsData
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadHome
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationLicenseHandling
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadPostcode
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadRegion
import com.mitetro.tradie.android.ui.leadsettings.area.view.LeadLocationSettingsContract
import com.mitetro.tradie.android.ui.leadsettings.area.viewmodel.LeadLocationViewModel

class LeadLocationSettingsPresenter(
        contract: LeadLocationSettingsContract,
        val viewModel: LeadLocationViewModel
) : HipPresenter<LeadLocationSettingsContract>(contract, viewModel),
        ILeadLocationSettingsPresenter {


    /**
     * The same tag constants are passed to showDialog and matched in onPositiveDialogClick and
     * onNegativeDialogClick. A click on a dialog whose tag has no branch falls to an empty else
     * and does nothing.
     */
    companion object {
        private const val DIALOG_TAG_SAVE_LICENSE_NEEDED = "DIALOG_TAG_SAVE_LICENSE_NEEDED"
        private const val DIALOG_TAG_SAVE_SUCCESSFUL_LICENSE_NEEDED = "DIALOG_TAG_SAVE_SUCCESSFUL_LICENSE_NEEDED"
        private const val DIALOG_TAG_SAVE_SUCCESSFUL = "DIALOG_TAG_SAVE_SUCCESSFUL"
        private const val DIALOG_TAG_GENERAL_ERROR = "DIALOG_TAG_GENERAL_ERROR"
        private const val DIALOG_TAG_CANCEL_UPDATE_CONFIRMATION = "DIALOG_TAG_CANCEL_UPDATE"
        private const val DIALOG_TAG_SAVE_CONFIRMATION = "DIALOG_TAG_SAVE_CONFIRMATION"

        /**
         * Error code in a save response that switches the error dialog to the yes/no license
         * prompt instead of the general error dialog.
         */
        private const val NEW_LICENSE_NEEDED_EXCEPTION_CODE = 710
    }


    /**
     * Registering in init means every instance observes the view model before its first method
     * call, so results from reload or save reach the contract.
     */
    init {
        registerObservables()
    }


    /**
     * Results come back through the observers from registerObservables, not as a return value.
     */
    override fun reload() {
        viewModel.load()
    }

    override fun selectPostcode(postcode: LeadPostcode) {
        trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                "select postcode")
        viewModel.selectPostcode(postcode.id)
    }

    override fun deselectPostcode(postcode: LeadPostcode) {
        trackItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                "Select postcode to remove")
        viewModel.deselectPostcode(postcode.id)
    }

    /**
     * Sets isSelected on each postcode object itself, then passes all their ids in one spread
     * vararg call. For example, a region holding postcodes with ids 11, 12 and 13 gives a single
     * selectPostcode(11, 12, 13) call, and an empty region gives a call with no ids.
     */
    override fun selectRegion(region: LeadRegion) {
        val postcodes = region.postcodes.map { it.apply { isSelected = true }.id }.toIntArray()
        viewModel.selectPostcode(*postcodes)
        trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                "select region")
    }

    /**
     * The mirror of selectRegion: it clears isSelected on each postcode object and deselects all
     * their ids in one call.
     */
    override fun deselectRegion(region: LeadRegion) {
        val postcodes = region.postcodes.map { it.apply { isSelected = false }.id }.toIntArray()
        viewModel.deselectPostcode(*postcodes)
        trackItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                "Select region to remove")
    }

    /**
     * Expanding and collapsing only record analytics; no view-model state changes.
     */
    override fun expandRegion(region: LeadRegion) {
        trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                "expand region")
    }

    override fun collapseRegion(region: LeadRegion) {
        trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                "collapse region")
    }

    override fun expandPostcode(postcode: LeadPostcode) {
        trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                "expand postcode")
    }

    override fun collapsePostcode(postcode: LeadPostcode) {
        trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                "collapse postcode")
    }

    /**
     * The source only picks the analytics label, and any source other than SLIDER or PICKER
     * records nothing. The radius is sent to the view model in every case.
     */
    override fun updateRadius(radius: Int, source: UpdateRadiusSource) {
        when (source) {
            UpdateRadiusSource.SLIDER -> trackPressItem(TradieEventCategory.LEAD_SETTINGS,
                    TradieEventAction.EDIT_AREAS_I_COVER,
                    "driving distance slider")
            UpdateRadiusSource.PICKER -> trackPressItem(TradieEventCategory.LEAD_SETTINGS,
                    TradieEventAction.EDIT_AREAS_I_COVER,
                    "driving distance text field")
            else -> {
            }
        }
        viewModel.updateReachableRadius(radius)
    }

    /**
     * The editor opens seeded with the current postcode and suburb. If the settings observable
     * holds no value yet, nothing is shown, though the tap is still tracked.
     */
    override fun onUpdateHomeSuburb() {
        trackPressEditCentrePostcode()
        viewModel.leadSettingsObservable.value?.let {
            contract.showUpdateHomeSuburb(LeadHome(postcode = it.postcode, suburb = it.suburb))
        }
    }

    /**
     * Nothing is saved here; the save call is made from the click handler for
     * DIALOG_TAG_SAVE_CONFIRMATION.
     */
    override fun saveUpdate() {
        contract.showDialog(R.string.lead_location_save_confirmation_title,
                R.string.lead_location_save_confirmation_message,
                R.string.confirm_continue,
                R.string.cancel,
                DIALOG_TAG_SAVE_CONFIRMATION
        )
        trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                "save")
    }

    /**
     * This also only asks for confirmation. Pending changes are discarded in the
     * DIALOG_TAG_CANCEL_UPDATE_CONFIRMATION branch of onNegativeDialogClick.
     */
    override fun cancelUpdate() {
        contract.showDialog(R.string.lead_cancel_update_confirmation,
                "",
                android.R.string.ok,
                R.string.go_back,
                DIALOG_TAG_CANCEL_UPDATE_CONFIRMATION
        )
        trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                "cancel")
    }

    override fun onShowPicker(settings: LeadLocationSettingsData) {
        contract.showPicker(settings)
    }

    /**
     * For the license prompt, this starts a new save with a license-handling choice. That choice
     * comes back as payload in onCallComplete and selects the success dialog.
     */
    override fun onPositiveDialogClick(tag: String, data: Parcelable?) {
        when (tag) {
            DIALOG_TAG_SAVE_LICENSE_NEEDED -> {
                viewModel.saveUpdate(LeadLocationLicenseHandling.REMOVE_POSTCODES_WITH_REQUIRED_LICENSE)
                trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                        "no to license prompt")
            }

            DIALOG_TAG_SAVE_SUCCESSFUL_LICENSE_NEEDED -> {
                trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                        "ok after saying yes to license prompt")
            }

            DIALOG_TAG_SAVE_CONFIRMATION -> {
                trackPressButton(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                        "cancel after save")
            }

            else -> {
            }
        }
    }

    /**
     * Depending on the tag, this handles the other button of each dialog by starting the save,
     * opening the message centre, reporting save completion or discarding changes.
     */
    override fun onNegativeDialogClick(tag: String, data: Parcelable?) {
        when (tag) {
            DIALOG_TAG_SAVE_LICENSE_NEEDED -> {
                viewModel.saveUpdate(LeadLocationLicenseHandling.ADD_POSTCODE_WITH_REQUIRED_LICENSE)
                trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                        "yes to license prompt")
            }
            DIALOG_TAG_SAVE_SUCCESSFUL_LICENSE_NEEDED -> {
                contract.openMessageCentre()
                trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                        "message support after saying yes to license prompt")
            }
            DIALOG_TAG_SAVE_SUCCESSFUL -> {
                contract.saveCompleted()
                trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                        "ok after successful save message")
            }

            DIALOG_TAG_CANCEL_UPDATE_CONFIRMATION -> {
                // Pending changes are dropped in the view model before the contract is told that
                // cancelling completed.
                viewModel.cancelUpdate()
                contract.cancelCompleted()
            }

            DIALOG_TAG_SAVE_CONFIRMATION -> {
                trackPressButton(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                        "continue after save")
                // Unlike the license prompt branches, this save passes no license-handling
                // argument. onCallComplete compares payload only with
                // ADD_POSTCODE_WITH_REQUIRED_LICENSE, so this save gets the plain success dialog.
                viewModel.saveUpdate()
            }

            else -> {

            }
        }
    }


    private fun registerObservables() {
        // The save and cancel buttons are visible only while the view model reports unsaved
        // changes.
        viewModel.hasPendingUpdateObservable.observe(contract) { pending ->
            if (pending) {
                contract.showSaveCancelButtons()
            } else {
                contract.hideSaveCancelButtons()
            }
        }
        viewModel.leadSettingsObservable.observe(contract) { settings ->
            contract.showSettings(settings)
        }
        viewModel.reachablePostcodesObservable.observe(contract) { reachablePostcodes ->
            contract.showReachableRegions(reachablePostcodes)
        }

        // Save results arrive through an ApiProgressObserver whose payload is the
        // LeadLocationLicenseHandling the save was started with.
        viewModel.saveLeadSettingsObservable.setNextObserver(contract)
                .subscribe(object : ApiProgressObserver<SaveLeadLocationSettingsData,
                            LeadLocationLicenseHandling>() {

                    override fun onCallComplete(data: SaveLeadLocationSettingsData) {
                        // A response carrying settings counts as success; when settings is null,
                        // the elvis falls through to errorMessage, and with neither present
                        // nothing is shown. Example: with settings and a saved message, payload
                        // ADD_POSTCODE_WITH_REQUIRED_LICENSE gives the dialog tagged
                        // DIALOG_TAG_SAVE_SUCCESSFUL_LICENSE_NEEDED, and any other payload gives
                        // DIALOG_TAG_SAVE_SUCCESSFUL.
                        data.settings?.let { settings ->
                            settings.savedMessage?.let {
                                if (payload == LeadLocationLicenseHandling.ADD_POSTCODE_WITH_REQUIRED_LICENSE) {
                                    contract.showDialog(
                                            title = R.string.lead_location_save_successful,
                                            message = it,
                                            positiveButton = R.string.lead_settings_message_us,
                                            negativeButton = android.R.string.ok,
                                            tag = DIALOG_TAG_SAVE_SUCCESSFUL_LICENSE_NEEDED
                                    )
                                } else {
                                    contract.showDialog(
                                            title = R.string.lead_location_save_successful,
                                            message = it,
                                            positiveButton = android.R.string.ok,
                                            negativeButton = -1,
                                            tag = DIALOG_TAG_SAVE_SUCCESSFUL
                                    )
                                }
                            }
                            contract.showSettings(settings)

                        } ?: data.errorMessage?.let { error ->
                            if (error.code == NEW_LICENSE_NEEDED_EXCEPTION_CODE) {
                                contract.showDialog(
                                        title = error.title,
                                        message = error.message,
                                        positiveButton = R.string.yes,
                                        negativeButton = R.string.no,
                                        tag = DIALOG_TAG_SAVE_LICENSE_NEEDED
                                )
                            } else {
                                contract.showDialog(
                                        title = error.title,
                                        message = error.message,
                                        positiveButton = android.R.string.ok,
                                        negativeButton = -1,
                                        tag = DIALOG_TAG_GENERAL_ERROR
                                )
                            }
                        }
                    }

                    override fun onCallFailed(throwable: Throwable) {

                    }
                })

        // Errors from the view model use the default error title, whereas failed save responses
        // use the title sent by the server.
        viewModel.errorMessageObservable.observe(contract) { errorMessage ->
            showGeneralError(errorMessage)
        }
        viewModel.loadingStateVisibilityObservable.observe(contract) { visible ->
            if (visible) {
                contract.showLoader()
            } else {
                contract.hideLoader()
            }
        }
    }

    /**
     * This shares DIALOG_TAG_GENERAL_ERROR with failed save responses. Neither click handler has a
     * branch for that tag, so its button starts no presenter action.
     */
    private fun showGeneralError(errorMessage: String) {
        contract.showDialog(
                title = R.string.error_title_default,
                message = errorMessage,
                positiveButton = android.R.string.ok,
                negativeButton = -1,
                tag = DIALOG_TAG_GENERAL_ERROR
        )
    }

    private fun trackPressEditCentrePostcode() =
            trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                    "edit centre postcode")

}
