/*
 * Adds no behaviour of its own: it passes the contract, view model and jobs manager unchanged to
 * LeadFunctionPresenter and keeps the first two as public properties.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.payments

import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter

class JobPaymentsPresenter(
    val myContract: LeadFunctionPresenter.Contract,
    val myViewModel: JobsDetailsViewModel,
    myJobsMgr: JobsMgr
) : LeadFunctionPresenter(myContract, myViewModel, myJobsMgr)
