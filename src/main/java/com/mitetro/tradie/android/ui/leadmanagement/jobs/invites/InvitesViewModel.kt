package com.mitetro.tradie.android.ui.leadmanagement.jobs.invites

import androidx.lifecycle.MutableLiveData
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.tradie.android.pojo.AvailableFreeLeads
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.JobsFeedAd
import com.mitetro.tradie.android.pojo.LeadAcceptance
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.pojo.UserConfiguration
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.jobs.repositories.JobsDetailsRepository
import com.mitetro.tradie.android.userconfig.UserConfigDataProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

/**
 * The invited leads and what the Invites tab shows around them: free leads, lead credits, the
 * paused state, the jobs-feed ads and the user configuration (ABN banner). Claims, declines and
 * lead-price feedback go through InvitesRequestMgr.
 */
class InvitesViewModel(
    private val invitesRequestMgr: InvitesRequestMgr,
    jobsDetailsRepository: JobsDetailsRepository,
    private val userAccountMgr: UserAccountMgr,
    private val userConfigDataProvider: UserConfigDataProvider,
    jobFilter: JobFilter
) : JobsDetailsViewModel(jobsDetailsRepository, jobFilter) {

    /**
     * The free leads of the last successful fetch; each lead card's price reads it.
     */
    val availableFreeLeadsLiveData = MutableLiveData<AvailableFreeLeads>()

    val freeLeadsLiveData get() = invitesRequestMgr.freeLeadsLiveData
    val leadCreditsLiveData get() = invitesRequestMgr.leadCreditsLiveData
    val pausedStateLiveData get() = invitesRequestMgr.pausedStateLiveData

    val jobAdsObservable: Observable<List<JobsFeedAd>> get() = invitesRequestMgr.jobAdsObservable

    fun updateFreeLeadsValues() = invitesRequestMgr.updateFreeLeadsValues()

    fun fetchLeadCredits() = invitesRequestMgr.fetchLeadCredits()

    /**
     * The pause of the account is only asked about when it has a value product.
     */
    fun fetchPausedState() {
        if (userAccountMgr.user?.valueProductId != null) {
            invitesRequestMgr.fetchPausedState()
        }
    }

    fun fetchUserConfiguration(): Single<ModelBase<UserConfiguration>> =
        userConfigDataProvider.fetchUserConfiguration()

    fun claimJob(assignment: TradieJobAssignment, isAcceptingWaitlist: Boolean): Single<ModelBase<LeadAcceptance>> =
        invitesRequestMgr.claimJob(ClaimJobPayload(assignment, isAcceptingWaitlist))

    fun declineJob(assignment: TradieJobAssignment): Observable<ModelBase<LeadAcceptance>> =
        invitesRequestMgr.declineJob(assignment, Consumer<Disposable> { jobBeingProcessed(assignment) })

    fun saveLeadPriceFeedback(assignment: TradieJobAssignment, rating: Int, comment: String) =
        invitesRequestMgr.saveLeadPriceFeedback(assignment, rating, comment)

    fun markJobsFeedAdClosed(jobsFeedAd: JobsFeedAd) = jobsDetailsRepository.updateJobFeedAdInDB(jobsFeedAd)

    override fun onCleared() {
        invitesRequestMgr.onFinish()
        super.onCleared()
    }
}
