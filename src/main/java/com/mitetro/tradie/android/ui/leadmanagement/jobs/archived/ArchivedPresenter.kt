/*
 * Adds nothing to LeadFunctionPresenter: it passes its three arguments straight through and gives
 * the archived adapter and view holders their own presenter type.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.archived

import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter

class ArchivedPresenter(
        myContract: LeadFunctionPresenter.Contract,
        myViewModel: JobsDetailsViewModel,
        myJobsMgr: JobsMgr
) : LeadFunctionPresenter(myContract, myViewModel,  myJobsMgr) {

}
