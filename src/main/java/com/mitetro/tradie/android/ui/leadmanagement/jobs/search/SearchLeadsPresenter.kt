/*
 * Forwards search queries from the fragment to its LeadsSearcherViewModel and passes the shared
 * lead-function wiring to LeadFunctionPresenter.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter

class SearchLeadsPresenter(
  myContract: LeadFunctionPresenter.Contract, myViewModel: LeadsSearcherViewModel,
  myJobsMgr: JobsMgr
) : LeadFunctionPresenter(
  myContract, myViewModel, myJobsMgr
) {
  /**
   * A separately typed copy of the constructor's view model, needed to call searchForLeads.
   */
  private val myViewModel: LeadsSearcherViewModel

  fun searchLeads(searchQuery: String) {
    myViewModel.searchForLeads(searchQuery)
  }

  init {
    this.myViewModel = myViewModel
  }
}
