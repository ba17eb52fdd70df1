/*
 * Presenter for accepted jobs. It adds nothing and passes the view contract, the jobs view model
 * and the jobs manager straight to LeadFunctionPresenter.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.accepted

import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter

class AcceptedPresenter(
    myContract: LeadFunctionPresenter.Contract, myViewModel: JobsDetailsViewModel,
    myJobsMgr: JobsMgr
) : LeadFunctionPresenter(myContract, myViewModel, myJobsMgr)
