/*
 * Adds search to the category presenter by delegating every ISelectCategoriesPresenter call to a
 * BaseCategoriesPresenter built from the same contract and view model. That delegate registers its
 * observers on construction and keeps its own screenType, defaulting to ALL_CATEGORIES. search
 * always logs under the all-categories action, whatever screenType holds, and then asks the view
 * model to filter.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.presenters

import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.leadsettings.categories.SearchableCategoriesViewModel

class SearchableCategoriesPresenter(contract: SearchableCategoriesContract,
                                    val viewModel: SearchableCategoriesViewModel)
    : HipPresenter<SearchableCategoriesPresenter.SearchableCategoriesContract>(contract, viewModel),
        ISelectCategoriesPresenter by BaseCategoriesPresenter(contract, viewModel) {

    fun search(text: String) {
        trackItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.SELECTED_ALL_CATEGORIES, EVENT_SEARCH_CATEGORY)
        viewModel.searchForCategories(text)
    }


    interface SearchableCategoriesContract : SelectCategoriesContract {
        override fun getLifecycle(): Lifecycle
    }

    companion object {
        const val EVENT_SEARCH_CATEGORY = "Search for Category"
    }
}
