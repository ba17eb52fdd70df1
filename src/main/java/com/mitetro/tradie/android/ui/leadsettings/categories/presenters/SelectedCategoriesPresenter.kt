/*
 * Presenter for the screen listing categories already chosen in lead settings. The selection
 * behaviour of ISelectCategoriesPresenter is handed to a BaseCategoriesPresenter built from the
 * same contract and view model, and this class adds reloading and the add-new-category action. At
 * construction it subscribes to the view model's edit-categories stream, with the contract passed
 * in through setNextObserver, so every completed category update calls viewModel.load() again and
 * the list refreshes.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.presenters

import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.tradie.android.services.networking.leadsettings.category.CategoriesUpdateResult
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesViewModel

class SelectedCategoriesPresenter(contract: SelectedCategoriesContract, val viewModel: SelectedCategoriesViewModel) :
    HipPresenter<SelectedCategoriesPresenter.SelectedCategoriesContract>(contract, viewModel),
    ISelectCategoriesPresenter by BaseCategoriesPresenter(contract, viewModel) {

    /**
     * Kotlin delegation means code inside the BaseCategoriesPresenter reads its own screenType,
     * not this override.
     */
    override var screenType: CategoriesScreenType = CategoriesScreenType.SELECTED_CATEGORIES

    init {
        // Subscribing during construction means the stream is observed before any edit can be sent
        // from the screen.
        registerObservables()
    }

    interface SelectedCategoriesContract : SelectCategoriesContract {
        override fun getLifecycle(): Lifecycle
        fun openAddNewCategoriesScreen()
    }

    fun reload() {
        viewModel.load()
    }

    fun onAddNewCategoryClick() {
        // The press is tracked before navigation, under the lead-settings category and
        // selected-categories action.
        trackPressLabel(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.SELECTED_CATEGORIES, EVENT_PRESS_ADD_NEW_CATEGORY)
        contract.openAddNewCategoriesScreen()
    }

    private fun registerObservables() {
        viewModel.editCategoriesObservable
            .setNextObserver(contract)
            .subscribe(object : ApiProgressObserver<CategoriesUpdateResult, Void>() {
                override fun onCallComplete(data: CategoriesUpdateResult) {
                    reload()
                }

                override fun onCallFailed(throwable: Throwable) {
                }
            })
    }

    companion object {
        const val EVENT_PRESS_ADD_NEW_CATEGORY = "Add new Category"
    }
}
