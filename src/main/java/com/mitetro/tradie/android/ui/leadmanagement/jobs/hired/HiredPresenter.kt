/*
 * Adds nothing to LeadFunctionPresenter; it gives the hired screen its own presenter type, which
 * HiredJobsAdapter and HiredLeadFragment require through a parameter and a cast.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.hired

import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter

class HiredPresenter(
    myContract: LeadFunctionPresenter.Contract, myViewModel: JobsDetailsViewModel, myJobsMgr: JobsMgr
) : LeadFunctionPresenter(myContract, myViewModel, myJobsMgr)
