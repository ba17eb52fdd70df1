/*
 * Wires the lead-management screens. It builds the paused-state network call from the signed-in
 * user and hands out the JobsFeedAdsMgr and JobsMgr instances from their getInstance() methods. It
 * also assembles the invites and job-details view models from repositories, managers and a
 * qualified JobFilter. Every provider is @ActivityScope, so within one activity scope each binding
 * is created once and then reused.
 */
package com.mitetro.tradie.android.injection.modules

import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.AuthenticatedUser
import com.mitetro.tradie.android.injection.annotations.ActivityScope
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.services.JobsFeedAdsMgr
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.services.networking.leadManagment.StartedPausedStateCall
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesRequestMgr
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesViewModel
import com.mitetro.tradie.android.ui.leadmanagement.jobs.repositories.JobsDetailsRepository
import com.mitetro.tradie.android.userconfig.UserConfigDataProvider
import dagger.Module
import dagger.Provides

@Module
class LeadManagementModule {

    @Provides
    @ActivityScope
    fun getPausedStateCall(user: AuthenticatedUser.User): StartedPausedStateCall {
        // valueProductId is nullable, and the !! throws NullPointerException when the user has
        // none, so only inject this for users that carry a product id.
        return StartedPausedStateCall(user.accountId, user.valueProductId!!)
    }

    @Provides
    @ActivityScope
    fun getJobsFeedAdsMgr(): JobsFeedAdsMgr = JobsFeedAdsMgr.getInstance()

    @ActivityScope
    @Provides
    fun getInvitesViewModel(invitesRequestMgr: InvitesRequestMgr,
                            jobsDetailsRepository: JobsDetailsRepository,
                            userAccountMgr: UserAccountMgr,
                            userConfigDataProvider: UserConfigDataProvider,
                            @com.mitetro.tradie.android.injection.annotations.JobFilter jobFilter: JobFilter): InvitesViewModel {
        return InvitesViewModel(invitesRequestMgr, jobsDetailsRepository, userAccountMgr, userConfigDataProvider, jobFilter)
    }


    @ActivityScope
    @Provides
    fun getArchivedViewModel(jobsDetailsRepository: JobsDetailsRepository,
                             @com.mitetro.tradie.android.injection.annotations.JobFilter jobFilter: JobFilter): JobsDetailsViewModel {
        return JobsDetailsViewModel(jobsDetailsRepository, jobFilter)
    }


    @ActivityScope
    @Provides
    fun getJobsMgr(): JobsMgr {
        return JobsMgr.getInstance()
    }

}
