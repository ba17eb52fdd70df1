/*
 * Specialises LeadFunctionPresenter for the waitlisted screen without adding behaviour, so the
 * fragment and adapter can depend on a distinct type.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.waitlisted

import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter

class WaitlistedPresenter(
	myContract: LeadFunctionPresenter.Contract,
	myViewModel: JobsDetailsViewModel,
	myJobsMgr: JobsMgr
) : LeadFunctionPresenter(myContract, myViewModel, myJobsMgr)
