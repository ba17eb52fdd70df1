/*
 * Drives the home suburb picker. load shows recent locations, and search asks the view model for
 * matching suburbs. Both results come back through observers registered at construction, each
 * wrapped in a titled SuburbSection before reaching the view. Choosing a suburb stores it as a
 * recent location and then hands it to the contract, and view-model errors open a general error
 * dialog.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.presenter

import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.MessageDialogDataStr
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.track.TradieEventCategory
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadHome
import com.mitetro.tradie.android.ui.leadsettings.area.model.SuburbSection
import com.mitetro.tradie.android.ui.leadsettings.area.view.UpdateLeadHomeSuburbContract
import com.mitetro.tradie.android.ui.leadsettings.area.viewmodel.LeadSuburbSearchViewModel

class UpdateLeadHomeSuburbPresenter(
        contract: UpdateLeadHomeSuburbContract,
        val viewModel: LeadSuburbSearchViewModel
) : HipPresenter<UpdateLeadHomeSuburbContract>(contract, viewModel),
        IUpdateLeadHomeSuburbPresenter {


    companion object {
        private const val DIALOG_TAG_GENERAL_ERROR = "DIALOG_TAG_GENERAL_ERROR"
    }

    init {
        registerObservables()
    }


    override fun load() {
        viewModel.loadRecentLocations()
    }

    override fun search(searchTerm: String) {
        viewModel.searchSuburb(searchTerm)
    }

    override fun onSuburbItemClicked(suburb: LeadHome) {
        // The suburb is added to recent locations before the contract receives it.
        viewModel.addRecentLocation(suburb)
        contract.onSuburbSelected(suburb)
    }

    override fun onClose() {
        // Closing only records analytics here.
        trackPressItem(TradieEventCategory.LEAD_SETTINGS, TradieEventAction.EDIT_AREAS_I_COVER,
                "x on update centre postcode screen")
    }

    private fun registerObservables() {
        // Both streams render through the same showLocations call, and the section title tells
        // recent locations apart from search suggestions. Whichever stream emitted last decides
        // what is shown.
        viewModel.recentLocationLiveData().observe(contract) {
            contract.showLocations(SuburbSection(
                    title = getString(R.string.lead_recent_locations),
                    suburbs = it
            ))
        }
        viewModel.searchResultLiveData().observe(contract) {
            contract.showLocations(SuburbSection(
                    title = getString(R.string.lead_suggested_locations),
                    suburbs = it
            ))
        }
        viewModel.errorMessageLiveData().observe(contract) { error ->
            showGeneralError(error)
        }
    }

    /**
     * Builds the dialog data here with a string title rather than a resource id, tagged
     * DIALOG_TAG_GENERAL_ERROR.
     */
    private fun showGeneralError(errorMessage: String) {
        val errorData = MessageDialogDataStr(
                title = getString(R.string.error_title_default),
                desc = errorMessage,
                positiveBtn = android.R.string.ok,
                negativeBtn = -1,
                dialogTag = DIALOG_TAG_GENERAL_ERROR
        )
        contract.showDialog(errorData)
    }
}
