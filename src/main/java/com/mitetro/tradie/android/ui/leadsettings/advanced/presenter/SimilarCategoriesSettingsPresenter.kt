/*
 * Connects the similar-categories screen to its view model. On construction it observes the view
 * model's toggle state, category list, loading flag and error messages, and turns each change into
 * contract calls. load() and switch changes go the other way, into the view model. Categories are
 * shown only when both the list and a true toggle state are present, so two observers share that
 * decision.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.presenter

import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.MessageDialogData
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.leadsettings.advanced.view.SimilarCategoriesSettingsContract
import com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel.AbstractSimilarCategoriesSettingsViewModel
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoryItem

class SimilarCategoriesSettingsPresenter(contract: SimilarCategoriesSettingsContract,
                                         val viewModel: AbstractSimilarCategoriesSettingsViewModel)
    : HipPresenter<SimilarCategoriesSettingsContract>(contract, viewModel),
        ISimilarCategoriesPresenter {

    init {
        // Runs during construction, so the observers exist as soon as the presenter does; each one
        // is bound to the contract's lifecycle.
        registerObservables()
    }

    override fun load() {
        viewModel.load()
    }

    override fun onSwitchStateChanged(isOn : Boolean) {
        // Forwards the new value first, then records an analytics event for the toggle tap.
        viewModel.setSimilarCategoriesState(isOn)

        trackPressItem(TradieEventCategory.LEAD_SETTINGS,
                       TradieEventAction.EDIT_ADVANCED_LEAD_SETTINGS,
                       "similar categories toggle")
    }

    private fun registerObservables() {
        viewModel.similarCategoriesStateObservable.observe(getContract()) {
            getContract().showSimilarCategoryState(it)

            // If categories are already loaded, the current state decides: true shows them, and
            // false or null hides them.
            viewModel.similarCategoriesObservable.value?.let { categories ->
                if (viewModel.similarCategoriesStateObservable.value == true) getContract().showCategories(categories) else getContract().hideCategories()
            }
        }

        viewModel.similarCategoriesObservable.observe(getContract()) { similarCategories ->
            viewModel.similarCategoriesStateObservable.value?.let {
                if (it) getContract().showCategories(similarCategories)
            }
        }

        viewModel.loadingStateVisibilityObservable.observe(getContract()) {
            getContract().run { if (it) showLoader() else hideLoader() }
        }

        viewModel.errorMessageObservable.observe(getContract()) {
            getContract().showDialog(MessageDialogData(R.string.error_title_default, it, android.R.string.ok,
                                                               -1, DIALOG_TAG_UPDATE_SIMILAR_CATEGORIES_STATE_FAILED))
        }
    }

    override fun expandCategory(item: CategoryItem) {}
    override fun collapseCategory(item: CategoryItem) {}

    companion object {
        const val DIALOG_TAG_UPDATE_SIMILAR_CATEGORIES_STATE_FAILED = "DIALOG_TAG_UPDATE_SIMILAR_CATEGORIES_STATE_FAILED"
    }
}
