/*
 * Drives the category-selection screens: the view reports selections, deselections, parent-row
 * taps, saves and cancels, and the presenter logs a tracking event for each and forwards the
 * change to the view model. The view model's observables push section lists, pending-edit state
 * and save results back to the contract through registerObservables. A save result opens a tagged
 * message dialog, and its button presses return through onPositiveDialogClick and
 * onNegativeDialogClick, which switch on that tag. screenType is read by every tracking helper to
 * pick the analytics action. The view model must also be a HipViewModel, since the constructor
 * casts it to one for the superclass.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.presenters

import android.os.Parcelable
import com.mitetro.common.android.pojo.SubCategory
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.MessageDialogDataStr
import com.mitetro.tradie.android.services.networking.leadsettings.category.CategoriesUpdateResult
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoryItem
import com.mitetro.tradie.android.ui.leadsettings.categories.ISelectCategoriesViewModel

/**
 * The Presenter logic for all the screens that need to display Categories in some form
 * (ie the selected categories and all categories searching).
 *
 * There is a separate Screen type present in this class. Because there is more than one screen
 * showing categories, they need to track events separately.
 *
 * The [viewModel] is set as part of the constructor and is typed as the ISelectCategoriesViewModel
 * interface.
 */
class BaseCategoriesPresenter(contract: SelectCategoriesContract,
                              val viewModel: ISelectCategoriesViewModel)
    : HipPresenter<SelectCategoriesContract>(contract, viewModel as HipViewModel), ISelectCategoriesPresenter {

    /**
     * Defaults to ALL_CATEGORIES, so a selected-categories screen must set it before user actions
     * for its events to be filed under the SELECTED_CATEGORIES actions. It is read on every
     * tracking call, not cached.
     */
    override var screenType: CategoriesScreenType = CategoriesScreenType.ALL_CATEGORIES


    /**
     * Observers are attached during construction with the contract as their owner, so the contract
     * must be able to supply its lifecycle by the time the presenter is built.
     */
    init {
        registerObservables()
    }

    /**
     * Logs the generic child-press event before the specific add event, then hands the
     * sub-category to the view model. Any resulting list or button change reaches the screen only
     * through the observers set up in registerObservables.
     */
    override fun selectCategory(subCategory: SubCategory) {
        sendEvent(EVENT_PRESS_CHILD_CATEGORY)
        sendEvent(EVENT_SELECT_CATEGORY)
        viewModel.selectCategory(subCategory)
    }

    /**
     * Same order as selectCategory, but with the remove event.
     */
    override fun deselectCategory(subCategory: SubCategory) {
        sendEvent(EVENT_PRESS_CHILD_CATEGORY)
        sendEvent(EVENT_DESELECT_CATEGORY)
        viewModel.deselectCategory(subCategory)
    }

    /**
     * Only the item's own collapse flag is flipped, and the view model is not told. The event
     * follows the new state: an expanded item (false) becomes collapsed (true) and logs the
     * collapse event.
     */
    override fun onParentCategoryClick(categoryItem: CategoryItem) {
        sendEvent(EVENT_PRESS_PARENT_CATEGORY)
        categoryItem.isInCollapsedState = !categoryItem.isInCollapsedState
        if (categoryItem.isInCollapsedState) {
            sendEvent(EVENT_COLLAPSE_PARENT)
        } else {
            sendEvent(EVENT_EXPAND_PARENT)
        }
    }

    /**
     * The same label is logged twice, once as an item event and once as a button press. saveEdit
     * starts the call whose progress and result are handled by the editCategoriesObservable
     * subscriber.
     */
    override fun saveUpdate() {
        sendEvent(EVENT_PRESS_SAVE_UPDATE)
        sendButtonEvent(EVENT_PRESS_SAVE_UPDATE)
        viewModel.saveEdit()
    }

    /**
     * With pending changes, nothing is reset yet and a confirm dialog is shown: its OK ends
     * selection through selectingCategoriesFinished, and Go back only logs. With no changes,
     * resetEdit runs straight away.
     */
    override fun cancelUpdate() {
        sendButtonEvent(EVENT_PRESS_CANCEL_UPDATE)
        if (viewModel.hasChanges()) {
            contract.showDialog(MessageDialogDataStr(
                    getString(R.string.select_categories_unsaved_changes),
                    "",
                    android.R.string.ok,
                    R.string.go_back,
                    DIALOG_TAG_CHANGES_NOT_SAVED
            ))
        } else {
            viewModel.resetEdit()
        }
    }

    /**
     * Switches on the tag given when the dialog was built in this class. The failed-save tag and
     * any unknown tag do nothing here.
     */
    override fun onPositiveDialogClick(dialogTag: String, parcelable: Parcelable?) {
        when (dialogTag) {
            DIALOG_TAG_CHANGES_SAVED -> {
                sendSaveDialogue(EVENT_PRESS_OK_BUTTON)
                contract.saveComplete()
            }
            DIALOG_TAG_CHANGES_NOT_SAVED -> {
                sendCancelDialogueEvent(EVENT_PRESS_OK_BUTTON)
                contract.selectingCategoriesFinished()
            }
            DIALOG_TAG_CHANGES_SAVED_WITH_LICENSE -> {
                sendSaveWithLicenceEvent(EVENT_PRESS_MESSAGE_US_BUTTON)
                // The parcelable is the CategoriesUpdateResult attached when this dialog was shown
                // in onCallComplete; the cast throws if another type arrives.
                val results = parcelable as CategoriesUpdateResult
                // joinToString uses its default ", " separator, so seo names a and b become "a, b"
                // in the prefilled message.
                val licencedCats = results.licenceNeeded.joinToString { it.seoName }
                // If the view model reports licences, the user goes to the licences screen with
                // the categories that need one; otherwise a message-centre draft naming them is
                // opened.
                if (viewModel.hasLicenses()) {
                    contract.showLicensesScreen(results.licenceNeeded)
                } else {
                    contract.openMessageCentre(getString(R.string.select_categories_message_prepopulated_text, licencedCats))
                }
            }
        }
    }

    /**
     * Negative presses are only tracked; none of them leads to navigation from here.
     */
    override fun onNegativeDialogClick(dialogTag: String, parcelable: Parcelable?) {
        when (dialogTag) {
            DIALOG_TAG_CHANGES_SAVED -> {
                // The saved dialog has no negative button
            }
            DIALOG_TAG_CHANGES_NOT_SAVED -> {
                sendCancelDialogueEvent(EVENT_PRESS_GO_BACK_BUTTON)
            }
            DIALOG_TAG_CHANGES_SAVED_WITH_LICENSE -> {
                sendSaveWithLicenceEvent(EVENT_PRESS_DISMISS_BUTTON)
            }
        }
    }

    /**
     * Binds the three view-model streams to the contract; it is called from init.
     */
    fun registerObservables() {
        viewModel.categoriesSectionObservable.observe(contract) {
            contract.showCategories(it)
        }

        // True, meaning an edit is pending, shows the save and cancel buttons; false hides them.
        viewModel.pendingEditStatusObservable.observe(contract) {
            if (it) {
                contract.showSaveCancelButtons()
            } else {
                contract.hideSaveCancelButtons()
            }
        }

        // The contract is handed to setNextObserver before subscribing. The callbacks below handle
        // the call's start, failure and completion.
        viewModel.editCategoriesObservable
                .setNextObserver(contract)
                .subscribe(object : ApiProgressObserver<CategoriesUpdateResult, Void>() {

                    override fun onCallStart() {
                        contract.showLoader()
                    }

                    // Failure logs an event, shows a dialog tagged DIALOG_TAG_FAILED_SAVED and
                    // hides the loader shown in onCallStart.
                    override fun onCallFailed(throwable: Throwable) {
                        sendEvent(EVENT_SAVE_FAILED)
                        contract.showDialog(MessageDialogDataStr(
                                getString(R.string.select_categories_changes_saved_fail_desc),
                                "",
                                android.R.string.ok,
                                -1,
                                DIALOG_TAG_FAILED_SAVED
                        ))
                        contract.hideLoader()
                    }

                    override fun onCallComplete(data: CategoriesUpdateResult) {
                        // Builds the dialog body from the counts. Added 2 and removed 1 gives the
                        // added text, a space, then the removed text. Added 0 and removed 3 gives
                        // only the removed text, since no space follows an empty prefix. Both zero
                        // leave it empty.
                        var prefixForUpdate = ""

                        prefixForUpdate += if (data.added > 0) getString(R.string.select_categories_added, data.added) else ""
                        prefixForUpdate += if (prefixForUpdate.isNotEmpty()) " " else ""
                        prefixForUpdate += if (data.removed > 0) getString(R.string.select_categories_removed, data.removed) else ""

                        // When no licence is needed, a plain saved dialog is shown whose OK leads
                        // to saveComplete. Otherwise the result itself is attached to the dialog
                        // so onPositiveDialogClick can read licenceNeeded later, and the title is
                        // formatted with the added, removed and licence counts.
                        if (data.licenceNeeded.isEmpty()) {
                            sendEvent(EVENT_SAVE_SUCCESSFUL)
                            contract.showDialog(MessageDialogDataStr(
                                    getString(R.string.select_categories_changes_saved_title),
                                    prefixForUpdate,
                                    android.R.string.ok,
                                    -1,
                                    DIALOG_TAG_CHANGES_SAVED
                            ))
                        } else {
                            sendEvent(EVENT_SAVE_SUCCESSFUL_WITH_LICENCE_REQUIRED)
                            val licencedCats = data.licenceNeeded.joinToString { it.seoName }
                            contract.showDialog(MessageDialogDataStr(
                                    getString(R.string.add_licence_licence_required_title, data.added, data.removed, data.licenceNeeded.size),
                                    getString(R.string.select_categories_changes_saved_desc_license, licencedCats),
                                    R.string.select_categories_enter_licenses,
                                    R.string.dismiss,
                                    DIALOG_TAG_CHANGES_SAVED_WITH_LICENSE,
                                    data
                            ))
                        }
                        // Runs after either dialog is shown, ending the loader started in
                        // onCallStart.
                        contract.hideLoader()
                    }
                })
    }


    /**
     * Logs button presses under the lead settings category, with the action chosen from screenType
     * at call time.
     */
    private fun sendButtonEvent(eventName: String) {
        when (screenType) {
            CategoriesScreenType.ALL_CATEGORIES -> trackPressButton(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.SELECTED_ALL_CATEGORIES, eventName)
            CategoriesScreenType.SELECTED_CATEGORIES -> trackPressButton(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.SELECTED_CATEGORIES, eventName)
        }
    }

    /**
     * Same mapping as sendButtonEvent, but logged through trackItem.
     */
    private fun sendEvent(eventName: String) {
        when (screenType) {
            CategoriesScreenType.ALL_CATEGORIES -> trackItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.SELECTED_ALL_CATEGORIES, eventName)
            CategoriesScreenType.SELECTED_CATEGORIES -> trackItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.SELECTED_CATEGORIES, eventName)
        }
    }

    /**
     * Presses in the unsaved-changes dialog go to the screen's cancel-dialogue action.
     */
    private fun sendCancelDialogueEvent(eventName: String) {
        when (screenType) {
            CategoriesScreenType.ALL_CATEGORIES -> {
                trackPressButton(
                        TradieEventCategory.LEAD_SETTINGS,
                        TradieEventAction.SELECTED_ALL_CATEGORIES_CANCEL_DIALOGUE,
                        eventName
                )
            }
            CategoriesScreenType.SELECTED_CATEGORIES -> {
                trackPressButton(
                        TradieEventCategory.LEAD_SETTINGS,
                        TradieEventAction.SELECTED_CATEGORIES_CANCEL_DIALOGUE,
                        eventName
                )
            }
        }
    }

    /**
     * Presses in the plain saved dialog go to the screen's save-dialogue action.
     */
    private fun sendSaveDialogue(eventName: String) {
        when (screenType) {
            CategoriesScreenType.ALL_CATEGORIES -> {
                trackPressButton(
                        TradieEventCategory.LEAD_SETTINGS,
                        TradieEventAction.SELECTED_ALL_CATEGORIES_SAVE_DIALOGUE,
                        eventName
                )
            }
            CategoriesScreenType.SELECTED_CATEGORIES -> {
                trackPressButton(
                        TradieEventCategory.LEAD_SETTINGS,
                        TradieEventAction.SELECTED_CATEGORIES_SAVE_DIALOGUE,
                        eventName
                )
            }
        }
    }

    /**
     * Presses in the licence-required dialog go to the screen's save-with-licence action.
     */
    private fun sendSaveWithLicenceEvent(eventName: String) {
        when (screenType) {
            CategoriesScreenType.ALL_CATEGORIES -> {
                trackPressButton(
                        TradieEventCategory.LEAD_SETTINGS,
                        TradieEventAction.SELECTED_ALL_CATEGORIES_SAVE_WITH_LICENCE_DIALOGUE,
                        eventName
                )
            }
            CategoriesScreenType.SELECTED_CATEGORIES -> {
                trackPressButton(
                        TradieEventCategory.LEAD_SETTINGS,
                        TradieEventAction.SELECTED_CATEGORIES_SAVE_WITH_LICENCE_DIALOGUE,
                        eventName
                )
            }
        }
    }

    /**
     * Event labels are the strings sent to tracking. Dialog tags are given to showDialog and come
     * back in the click handlers, so each tag must match on both sides.
     */
    companion object {
        const val EVENT_PRESS_GO_BACK_BUTTON = "Go Back"
        const val EVENT_PRESS_DISMISS_BUTTON = "Dismiss"
        const val EVENT_PRESS_MESSAGE_US_BUTTON = "Message us"
        const val EVENT_PRESS_OK_BUTTON = "OK"
        const val EVENT_PRESS_PARENT_CATEGORY = "Press Parent Category"
        const val EVENT_COLLAPSE_PARENT = "Press Collapse Parent Category"
        const val EVENT_EXPAND_PARENT = "Press Expand Parent Category"
        const val EVENT_PRESS_CHILD_CATEGORY = "Press Child Category"
        const val EVENT_SELECT_CATEGORY = "Select category to add"
        const val EVENT_DESELECT_CATEGORY = "Select category to remove"
        const val EVENT_PRESS_SAVE_UPDATE = "Save"
        const val EVENT_PRESS_CANCEL_UPDATE = "Cancel"
        const val EVENT_SAVE_SUCCESSFUL_WITH_LICENCE_REQUIRED = "Server confirmed save with licences required"
        const val EVENT_SAVE_SUCCESSFUL = "Server Confirmed Save"
        const val EVENT_SAVE_FAILED = "Server Failed Save"

        const val DIALOG_TAG_CHANGES_NOT_SAVED = "DIALOG_TAG_CHANGES_NOT_SAVED"
        const val DIALOG_TAG_CHANGES_SAVED = "DIALOG_TAG_CHANGES_SAVED"
        const val DIALOG_TAG_CHANGES_SAVED_WITH_LICENSE = "DIALOG_TAG_CHANGES_SAVED_WITH_LICENSE"
        const val DIALOG_TAG_FAILED_SAVED = "DIALOG_TAG_FAILED_SAVED"
    }

}
