/*
 * Screen for the surrounding-postcodes switch. onCreate gets the view model from a Dagger
 * component, builds the presenter on it, seeds the adapter with the switch turned off and then
 * asks the presenter to load. The presenter reports the state through
 * showSurroundingPostcodesState, which updates the row and writes the same value into the activity
 * result for the caller.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.injection.components.DaggerLeadSettingsLocationComponent
import com.mitetro.tradie.android.ui.leadsettings.advanced.presenter.SurroundingPostcodesSettingsPresenter
import com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel.SurroundingPostcodesSettingsViewModel
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsHeader
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsSwitchButtonItem

/**
 * The surrounding-postcodes switch (the smart area of the lead location settings).
 */
class SurroundingPostcodesSettingsFragment : AdvancedSettingsFragment<SurroundingPostcodesSettingsPresenter, SurroundingPostcodesSettingsFragmentAdapter>(),
        SurroundingPostcodesSettingsContract {

    companion object {
        /**
         * The extra LeadSettingsFragment reads the switch state back from.
         */
        private const val SURROUNDING_POSTCODES_STATE_RESULT = "SURROUNDING_POSTCODES_STATE_RESULT"

        fun newInstance() = SurroundingPostcodesSettingsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory runs only when no view model is stored for this fragment, so a recreated
        // fragment keeps the existing one.
        val viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    DaggerLeadSettingsLocationComponent.builder().build().surroundingPostcodesViewModel as T
        }).get(SurroundingPostcodesSettingsViewModel::class.java)

        myPresenter = SurroundingPostcodesSettingsPresenter(this, viewModel)
        myAdapter = SurroundingPostcodesSettingsFragmentAdapter(myPresenter)
        // Off until the presenter reports the stored state.
        myAdapter.addSwitchSection(
                LeadSettingsHeader(getString(R.string.lead_surrounding_postcodes), getString(R.string.lead_surrounding_postcodes_desc)),
                LeadSettingsSwitchButtonItem(getString(R.string.lead_surrounding_postcodes_switch), false))
        myPresenter.load()
    }

    override fun showSurroundingPostcodesState(state: Boolean) {
        myAdapter.surroundingPostcodesSwitchIsOn = state
        // Replaces any earlier result, so the caller reads only the last state shown.
        activity?.setResult(Activity.RESULT_OK, Intent().putExtra(SURROUNDING_POSTCODES_STATE_RESULT, state))
    }
}
