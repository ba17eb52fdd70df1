/*
 * Adapts LeadFunctionPresenter to the completed-jobs screen without adding any behaviour. It only
 * forwards its contract, view model and jobs manager to the base constructor.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.completed

import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter

class CompletedPresenter(myContract: LeadFunctionPresenter.Contract, myViewModel: JobsDetailsViewModel, myJobsMgr: JobsMgr) : LeadFunctionPresenter(myContract, myViewModel, myJobsMgr)
