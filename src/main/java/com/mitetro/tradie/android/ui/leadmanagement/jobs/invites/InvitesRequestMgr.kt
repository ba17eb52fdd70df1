package com.mitetro.tradie.android.ui.leadmanagement.jobs.invites

import android.util.Log

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.pojo.AvailableFreeLeads
import com.mitetro.tradie.android.pojo.JobsFeedAd
import com.mitetro.tradie.android.pojo.LeadAcceptance
import com.mitetro.tradie.android.pojo.LeadCreditsData
import com.mitetro.tradie.android.pojo.StartedPausedState
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.JobsFeedAdsMgr
import com.mitetro.tradie.android.services.networking.FreeLeadsCall
import com.mitetro.tradie.android.services.networking.LeadCreditsCall
import com.mitetro.tradie.android.services.networking.leadManagment.ClaimJobCall
import com.mitetro.tradie.android.services.networking.leadManagment.ClaimJobResponse
import com.mitetro.tradie.android.services.networking.leadManagment.DeclineJobCall
import com.mitetro.tradie.android.services.networking.leadManagment.SaveLeadPriceCall
import com.mitetro.tradie.android.services.networking.leadManagment.StartedPausedStateCall
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.interaction.Query
import com.stonecraft.datastore.interaction.Update

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Provider

/**
 * Runs the invite-screen requests and exposes their results through ApiLiveData2 holders. Call
 * onFinish to release subscriptions.
 */
class InvitesRequestMgr(
        private val datastore: Datastore,
        private val jobsFeedAdMgr: JobsFeedAdsMgr,
        private val fetchPausedStateApiService: Provider<ApiService<StartedPausedStateCall, VoidResponse>>)
{
	val declineJobLiveData = ApiLiveData2<ModelBase<LeadAcceptance>, TradieJobAssignment>()
	val pausedStateLiveData = ApiLiveData2<StartedPausedState, Void>()
	val freeLeadsLiveData = ApiLiveData2<ModelBase<AvailableFreeLeads>, Void>()
	val leadCreditsLiveData = ApiLiveData2<ModelBase<LeadCreditsData>, Void>()
	/**
	 * Set when jobAdsObservable is subscribed; initJobFeedAds and subscribeToJobFeedMgr must only
	 * run after that.
	 */
	private lateinit var myJobAdsEmitter: ObservableEmitter<List<JobsFeedAd>>
	private var myJobAdsDisposable: Disposable? = null

	/**
	 * Claim a job
	 */
	fun claimJob(claimJobPayload: ClaimJobPayload): Single<ModelBase<LeadAcceptance>>
	{
		return ApiService(
				ClaimJobCall().apply {
					jobAssignment = claimJobPayload.tradieJobAssignment
					isAcceptingWaitlist = claimJobPayload.isAcceptingWaitlist
				},
				ClaimJobResponse())
				.executeWithModelbaseObservable(LeadAcceptance::class.java)
	}

	/**
	 * Decline a job
	 */
	fun declineJob(assignment: TradieJobAssignment, subscribeConsumer: Consumer<in Disposable>): Observable<ModelBase<LeadAcceptance>>
	{
		val call = DeclineJobCall()
		call.jobAssignment = assignment
		val apiService = ApiService(call, ClaimJobResponse())
		Log.d("TESTDecline", "decliningJob")

		return declineJobLiveData.executeApiCall(apiService, assignment, subscribeConsumer, null)
	}

	fun saveLeadPriceFeedback(jobAssignment: TradieJobAssignment, rating: Int, comment: String)
	{
		SaveLeadPriceCall().apply {
			this.jobAssignment = jobAssignment
			this.rating = rating
			this.comment = comment
		}.let {
			// The request runs on the io scheduler and its result is handled on the main thread.
			// SaveLeadPriceFeedbackObserver only reports failures.
			ApiService(it, VoidResponse())
					.executeWithModelbaseObservable(Void::class.java)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(SaveLeadPriceFeedbackObserver())
		}

		// The local flag is cleared at once, without waiting for the server call, so feedback is
		// not offered again even if the send fails.
		saveLeadPriceFeedbackLocally(jobAssignment)
	}

	/**
	 * Update local copy of JobAssignment so price feedback can no longer be given for it
	 */
	private fun saveLeadPriceFeedbackLocally(assignment: TradieJobAssignment)
	{
		// Capacity 1 because only one column is updated.
		val values = HashMap<String, Any>(1)
		values["ALLOW_GIVE_PRICE_FEEDBACK"] = false
		Update("JOB_ASSIGNMENTS", values).apply {
			// Only this assignment's row is changed.
			whereClause("JOB_ASSIGNMENT_ID=" + assignment.assignmentId)
		}.let { datastore.executeNonQuery(0, it, SaveLeadPriceFeedbackLocallyListener()) }
	}

	/**
	 * Fetch free lead count
	 */
	fun updateFreeLeadsValues()
	{
		val apiService = ApiService(FreeLeadsCall(), VoidResponse())
		freeLeadsLiveData.executeApiCall(apiService)
	}

	/**
	 * Fetch Lead Credits
	 */
	fun fetchLeadCredits()
	{
		val apiService = ApiService(LeadCreditsCall(), VoidResponse())
		leadCreditsLiveData.executeApiCall(apiService)
	}

	/**
	 * Fetch paused state
	 */
	fun fetchPausedState(): Observable<StartedPausedState>
	{
		// Fetch paused state
		val fetchPausedStateService: ApiService<StartedPausedStateCall, VoidResponse> = fetchPausedStateApiService.get()

		// The service is taken from the provider on each call rather than held as a field.
		return pausedStateLiveData.executeApiCall(fetchPausedStateService)
	}

	/**
	 * Each subscription replaces myJobAdsEmitter, so only the latest subscriber receives ads.
	 */
	val jobAdsObservable: Observable<List<JobsFeedAd>> = Observable.create { emitter ->
				myJobAdsEmitter = emitter
				// The stored ad is emitted before live updates are subscribed to, so this
				// emitter's first item is the datastore snapshot.
				initJobFeedAds()
				subscribeToJobFeedMgr()
			}

	private fun initJobFeedAds()
	{
		// Picks at most one open ad, ordered by lowest experiment ID, then lowest variant ID. An
		// empty list is emitted when none is open.
		Query("JOBS_FEED_ADS").apply {
			orderBy("EXPERIMENT_ID ASC,VARIANT_ID ASC")
			whereClause("IS_CLOSED = 0")
			limit(1)
		}.let {
			datastore.executeQuery(it, JobsFeedAd::class.java).toList()
		}.let {
			myJobAdsEmitter.onNext(it)
		}
	}

	private fun subscribeToJobFeedMgr()
	{
		// The disposable is kept so that onFinish can stop the forwarding.
		myJobAdsDisposable?.dispose()
		val disposable = jobsFeedAdMgr.jobsAdPublishProcessor.subscribe { it ->
			myJobAdsEmitter.onNext(it)
		}
		myJobAdsDisposable = disposable
		myJobAdsEmitter.setDisposable(disposable)
	}


	/**
	 * Releases the free-leads calls and stops ad forwarding. A decline already sent is left to finish.
	 */
	fun onFinish()
	{
		// Dispose the api call live data
		freeLeadsLiveData.dispose()

		// Unsubscribe from the job ads publisher
		myJobAdsDisposable?.dispose()
	}
}
