package com.mitetro.tradie.android.ui.leadmanagement.jobs.favourite

import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter

/**
 * This presenter backs the Favourite representation
 */
class FavouriteLeadsPresenter(myContract: LeadFunctionPresenter.Contract, myViewModel: JobsDetailsViewModel, myJobsMgr: JobsMgr) :
        LeadFunctionPresenter(myContract, myViewModel, myJobsMgr) {
}
