/*
 * Screen for the similar-categories switch. onCreate gets the view model from a Dagger component,
 * hands it and this view to the presenter, seeds the adapter with the switch section turned off,
 * and only then asks the presenter to load. The presenter answers through
 * showSimilarCategoryState, showCategories and hideCategories. Each state it reports is also
 * written into the activity result, so the caller always gets the last state shown.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerLeadSettingsComponent
import com.mitetro.tradie.android.ui.leadsettings.advanced.presenter.SimilarCategoriesSettingsPresenter
import com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel.SimilarCategoriesSettingsViewModel
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoryItem
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsHeader
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsSwitchButtonItem

/**
 * The similar-categories switch and, while it is on, the similar categories leads come for.
 */
class SimilarCategoriesSettingsFragment : AdvancedSettingsFragment<SimilarCategoriesSettingsPresenter, SimilarCategoriesSettingsFragmentAdapter>(),
        SimilarCategoriesSettingsContract {

    companion object {
        /**
         * The extra LeadSettingsFragment reads the switch state back from.
         */
        private const val SIMILAR_CATEGORIES_STATE_RESULT = "SIMILAR_CATEGORIES_STATE_RESULT"

        fun newInstance() = SimilarCategoriesSettingsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory runs only when no view model of this class is stored for the fragment, so
        // after a rotation the stored one is reused and no new component is built.
        val viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    DaggerLeadSettingsComponent.builder().build().similarCategoriesSettingsViewModel as T
        }).get(SimilarCategoriesSettingsViewModel::class.java)

        myPresenter = SimilarCategoriesSettingsPresenter(this, viewModel)
        myAdapter = SimilarCategoriesSettingsFragmentAdapter(myPresenter)
        // The switch row starts off; showSimilarCategoryState sets the real state once the
        // presenter reports it.
        myAdapter.addSwitchSection(
                LeadSettingsHeader(getString(R.string.lead_similar_categories), getString(R.string.lead_similar_categories_desc)),
                LeadSettingsSwitchButtonItem(getString(R.string.lead_similar_categories_switch), false))
        myPresenter.load()
    }

    override fun showSimilarCategoryState(state: Boolean) {
        myAdapter.similarCategorySwitchIsOn = state
        // Each call replaces the previous result, so the extra carries only the latest state,
        // whether it came from the first load or from a later change.
        activity?.setResult(Activity.RESULT_OK, Intent().putExtra(SIMILAR_CATEGORIES_STATE_RESULT, state))
    }

    override fun showCategories(categories: List<CategoryItem>) {
        // The header is built on every call, with an empty description and a small bold title;
        // whether a second one is added is left to the adapter.
        myAdapter.addCategoriesHeaderIfNeeded(LeadSettingsHeader(getString(R.string.lead_similar_categories_list_header),
                "", LeadSettingsHeader.TitleStyle.SMALL_BOLD))
        myAdapter.similarCategories = categories
    }

    override fun hideCategories() {
        myAdapter.removeCategories()
    }
}
