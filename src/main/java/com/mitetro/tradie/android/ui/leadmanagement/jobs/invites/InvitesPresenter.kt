/*
 * Runs the Invites tab on top of LeadFunctionPresenter. registerObservables subscribes to the view
 * model's free-lead, credit, paused-state, ad and configuration sources, then asks for the paused
 * state. A claim marks the lead as being processed until the server answers, and onClaimAnswered
 * picks the next screen from the answer's action. A decline hides the lead at once and is held in
 * myPendingDecline and myPendingDeclineJob until the undo delay ends, another decline starts, or
 * onDestroy runs. Every subscription goes into myDisposables.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.invites

import android.os.Parcelable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.permissions.TradiePermissions
import com.mitetro.tradie.android.pojo.AvailableFreeLeads
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.JobsFeedAd
import com.mitetro.tradie.android.pojo.LeadAcceptance
import com.mitetro.tradie.android.pojo.LeadCreditsData
import com.mitetro.tradie.android.pojo.PayWallType
import com.mitetro.tradie.android.pojo.StartedPausedState
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer.LeadPackOfferDialog
import com.mitetro.tradie.android.ui.leadmanagement.LeadPriceFeedbackDialog
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter
import com.mitetro.common.android.utils.DateUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The Invites tab: claims (with the paywall, block, waitlist and lead-pack answers of the server),
 * declines (sent once the undo snackbar has gone), lead-price feedback, and the banners around the
 * list (free leads, lead credits, paused account, jobs-feed ads, ABN).
 */
class InvitesPresenter(
    private val myView: InvitesContract,
    private val myViewModel: InvitesViewModel,
    jobsMgr: JobsMgr
) : LeadFunctionPresenter(myView, myViewModel, jobsMgr) {

    companion object {
        /**
         * As long as a long Snackbar shows: the decline can be undone until then.
         */
        const val DECLINE_UNDO_DELAY_MS = 2750L
    }

    interface InvitesContract : LeadFunctionPresenter.Contract {
        fun updateAbnBannerState(isVisible: Boolean)
        fun showCredentialsAbnSection()
        fun showAbnPayWall()
        fun showTradieLeadCreditsBalance(leadCreditsData: LeadCreditsData)
        fun hideLeadCreditBanner()
        fun claimJobFailed(assignment: TradieJobAssignment, throwable: Throwable)
        fun jobDeclineFailed(assignment: TradieJobAssignment, throwable: Throwable)
        fun showLeadPriceFeedbackDialog(assignment: TradieJobAssignment, tag: String)
        fun navigateToHiredTab()
        fun showPaywall(tradieJobAssignment: TradieJobAssignment, payWallType: PayWallType, requestCode: Int)
        fun showLeadPackOffer(tradieJobAssignment: TradieJobAssignment, dialogType: LeadPackOfferDialog.ShowDialogType, tag: String)
        fun showMyUsage(valueCapVersion: Int)
        fun showDeclineSnakeBar(assignment: TradieJobAssignment)
        fun showJobsFeedAds(jobsFeedAds: List<JobsFeedAd>)
        fun onJobsFeedAdCloseClick(jobsFeedAd: JobsFeedAd)
        fun onJobsFeedAdActionClick(jobsFeedAd: JobsFeedAd)
        fun showAccountPausedState(startDate: String, endDate: String, days: Int, pauseRemainingText: String)
        fun showAccountPausedResuming()
    }

    /**
     * Holds every subscription made here and is disposed once, in onDestroy. By RxJava rules,
     * anything added after that is disposed straight away.
     */
    private val myDisposables = CompositeDisposable()
    /**
     * This is the timer of the decline waiting out its undo delay, and it is null when none waits.
     * declineJob sets it together with myPendingDeclineJob, and sendPendingDecline or
     * undoDeclineJob clears both.
     */
    private var myPendingDecline: Disposable? = null
    private var myPendingDeclineJob: TradieJobAssignment? = null

    fun getAvailableFreeLeadsLiveData(): LiveData<AvailableFreeLeads> = myViewModel.availableFreeLeadsLiveData

    public override fun getLifecycleOwner(): LifecycleOwner = super.getLifecycleOwner()

    override fun registerObservables() {
        super.registerObservables()

        myDisposables.add(myViewModel.freeLeadsLiveData.observe(myView)
            .subscribeWith(object : ApiProgressObserver<ModelBase<AvailableFreeLeads>, Void>() {
                override fun onCallComplete(data: ModelBase<AvailableFreeLeads>) {
                    // Only a successful answer that has data replaces the free leads. A failed or
                    // empty answer keeps the last value, and a failed call is only logged.
                    if (data.wasSuccessful() && data.data != null) {
                        myViewModel.availableFreeLeadsLiveData.value = data.data
                    }
                }

                override fun onCallFailed(throwable: Throwable) {
                    ErrorReportingMgr.logNonFatalError("Failed to get the free leads", throwable)
                }
            }))

        myDisposables.add(myViewModel.leadCreditsLiveData.observe(myView)
            .subscribeWith(object : ApiProgressObserver<ModelBase<LeadCreditsData>, Void>() {
                override fun onCallComplete(data: ModelBase<LeadCreditsData>) {
                    val credits = data.data
                    // An answer without credits or a failed call hides the banner rather than
                    // leaving an old balance showing.
                    if (data.wasSuccessful() && credits != null) {
                        myView.showTradieLeadCreditsBalance(credits)
                    } else {
                        myView.hideLeadCreditBanner()
                    }
                }

                override fun onCallFailed(throwable: Throwable) {
                    myView.hideLeadCreditBanner()
                }
            }))

        myDisposables.add(myViewModel.pausedStateLiveData.observe(myView)
            .subscribeWith(object : ApiProgressObserver<StartedPausedState, Void>() {
                override fun onCallComplete(data: StartedPausedState) {
                    showPausedState(data)
                }

                override fun onCallFailed(throwable: Throwable) {
                    ErrorReportingMgr.logNonFatalError("Failed to get the paused state", throwable)
                }
            }))

        myDisposables.add(myViewModel.jobAdsObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ myView.showJobsFeedAds(it) },
                { ErrorReportingMgr.logNonFatalError("Failed to get the jobs feed ads", it) }))

        // A user without a valid ABN is shown the banner that leads to adding one.
        myDisposables.add(myViewModel.fetchUserConfiguration()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                val config = model.data
                // The configuration is fetched on an io thread, so it may come back after the view
                // is gone; isViewAvailable skips that late answer.
                if (model.wasSuccessful() && config != null && isViewAvailable()) {
                    myView.updateAbnBannerState(!config.hasValidABN)
                }
            }, { ErrorReportingMgr.logNonFatalError("Failed to get the user configuration", it) }))

        // The view model only sends this request for accounts with a value product, so other
        // accounts never get the paused banner.
        myViewModel.fetchPausedState()
    }

    fun fetchLeadCredits() {
        myViewModel.fetchLeadCredits()
    }

    fun onAddDetailsPaywallClick() {
        // Only a result of exactly 1 opens the ABN section. Any other value shows the ABN paywall.
        if (checkPermission(TradiePermissions.ABN_SELF_SERVICE) == 1) {
            myView.showCredentialsAbnSection()
        } else {
            myView.showAbnPayWall()
        }
    }

    fun claimJob(assignment: TradieJobAssignment) {
        claimJob(assignment, false)
    }

    private fun claimJob(assignment: TradieJobAssignment, isAcceptingWaitlist: Boolean) {
        // The lead is marked as being processed before the request, and both outcomes below clear
        // the mark before anything else.
        myViewModel.jobBeingProcessed(assignment)
        myDisposables.add(myViewModel.claimJob(assignment, isAcceptingWaitlist)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                myViewModel.jobStoppedBeingProcessed(assignment)
                onClaimAnswered(assignment, model)
            }, { throwable ->
                myViewModel.jobStoppedBeingProcessed(assignment)
                myView.claimJobFailed(assignment, throwable)
            }))
    }

    /**
     * A refused claim shows the server's message; an accepted one has already moved the lead
     * (ClaimJobResponse passes it to the JobsMgr), and the action says what else to do.
     */
    private fun onClaimAnswered(assignment: TradieJobAssignment, model: ModelBase<LeadAcceptance>) {
        val acceptance = model.data
        // A failed answer, or one without data, shows the server's message. If that message is
        // null, the default error is shown.
        if (!model.wasSuccessful() || acceptance == null) {
            myView.showDialog(null, model.message ?: getString(R.string.error_default), DIALOG_TAG_LEAD)
            return
        }
        when (acceptance.action) {
            // A missing pay-wall reason falls back to id 0 for PayWallType.getType.
            LeadAcceptance.ACTION_PAYWALL -> myView.showPaywall(assignment,
                PayWallType.getType(acceptance.payWallReason?.id ?: 0), REQUEST_CODE_PAYWALL)
            LeadAcceptance.ACTION_BLOCK_CLAIM -> myView.showDialog(acceptance.responseAlertTitle,
                acceptance.responseAlert ?: getString(R.string.error_default), DIALOG_TAG_BLOCK_CLAIM)
            // The assignment travels as the dialog's extra. Pressing Yes brings it back to
            // dialogPositiveBtnClicked, which claims it again with isAcceptingWaitlist set to
            // true.
            LeadAcceptance.ACTION_WAITLIST -> myView.showDialog(acceptance.responseAlertTitle,
                acceptance.responseAlert, R.string.yes, R.string.no, true, false, false, null,
                assignment, DIALOG_TAG_CONFIRM_WAITLIST)
            LeadAcceptance.ACTION_REMOVE -> myView.showDialog(acceptance.responseAlertTitle,
                acceptance.responseAlert ?: getString(R.string.error_default), DIALOG_TAG_LEAD_NOT_AVAILABLE)
            else -> {
                // The server's copy of the assignment is used if there is one. Otherwise the local
                // one stands in.
                val claimed = acceptance.jobAssignment ?: assignment
                // A lead-pack offer takes priority over switching tabs, and it needs both offers
                // in the answer and the LEAD_PACK_OFFER permission result of 1.
                if (acceptance.hasOffers() && checkPermission(TradiePermissions.LEAD_PACK_OFFER) == 1) {
                    myView.showLeadPackOffer(claimed, LeadPackOfferDialog.ShowDialogType.CLAIM_JOB, DIALOG_TAG_LEAD_PACK)
                } else if (JobFilter.HIRED.jobFilterer.filter(claimed)) {
                    myView.navigateToHiredTab()
                }
            }
        }
    }

    /**
     * The lead leaves the list at once; the decline is sent when the undo time has passed.
     */
    fun declineJob(assignment: TradieJobAssignment) {
        // Any decline still waiting is sent first. That keeps at most one pending, and the earlier
        // one can no longer be undone.
        sendPendingDecline()
        myPendingDeclineJob = assignment
        // Only the view drops the lead here. The server is not told until sendPendingDecline runs.
        myView.jobRemoved(assignment)
        myView.showDeclineSnakeBar(assignment)
        // After 2750 ms on the main thread the timer sends the decline, unless undo or a newer
        // decline disposes it first.
        myPendingDecline = Observable.timer(DECLINE_UNDO_DELAY_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { sendPendingDecline() }
    }

    fun undoDeclineJob() {
        myPendingDecline?.dispose()
        myPendingDecline = null
        myPendingDeclineJob = null
        // Reloading brings the lead back, since only the view had removed it.
        loadJobs()
    }

    private fun sendPendingDecline() {
        // Disposing the timer stops it firing later. Clearing the job before sending means a
        // second call finds nothing and cannot send twice.
        myPendingDecline?.dispose()
        myPendingDecline = null
        // With nothing pending (already sent, undone, or never declined) this returns, so the
        // timer, declineJob and onDestroy can all call it.
        val assignment = myPendingDeclineJob ?: return
        myPendingDeclineJob = null
        // The view model's declineJob marks the lead as being processed when this subscribes. Both
        // outcomes clear the mark.
        myDisposables.add(myViewModel.declineJob(assignment)
            .subscribe({ model ->
                myViewModel.jobStoppedBeingProcessed(assignment)
                // A refused decline reports the server's message and reloads, so the lead comes
                // back. A successful one may show the decline lead-pack offer.
                if (!model.wasSuccessful()) {
                    myView.jobDeclineFailed(assignment, IllegalStateException(model.message))
                    loadJobs()
                } else if (model.data?.hasOffers() == true && checkPermission(TradiePermissions.LEAD_PACK_OFFER) == 1) {
                    myView.showLeadPackOffer(assignment, LeadPackOfferDialog.ShowDialogType.DECLINE_JOB, DIALOG_TAG_LEAD_PACK)
                }
            }, { throwable ->
                myViewModel.jobStoppedBeingProcessed(assignment)
                myView.jobDeclineFailed(assignment, throwable)
                // After a failed request the list is reloaded so the lead reappears.
                loadJobs()
            }))
    }

    fun onHiredStateClick(message: String) {
        myView.showDialog(null, message, DIALOG_TAG_LEAD)
    }

    fun onLeadPriceFeedbackClick(assignment: TradieJobAssignment) {
        myView.showLeadPriceFeedbackDialog(assignment, DIALOG_TAG_LEAD_PRICE_FEEDBACK)
    }

    fun onJobsFeedAdCloseClick(jobsFeedAd: JobsFeedAd) {
        myView.onJobsFeedAdCloseClick(jobsFeedAd)
        myViewModel.markJobsFeedAdClosed(jobsFeedAd)
    }

    fun onJobsFeedAdActionClick(jobsFeedAd: JobsFeedAd) {
        myView.onJobsFeedAdActionClick(jobsFeedAd)
    }

    override fun dialogPositiveBtnClicked(dialogTag: String, extra: Parcelable?) {
        // Price feedback saves its result. A confirmed waitlist claims again, and any other dialog
        // goes to the parent presenter.
        if (DIALOG_TAG_LEAD_PRICE_FEEDBACK == dialogTag && extra is LeadPriceFeedbackDialog.Result) {
            myViewModel.saveLeadPriceFeedback(extra.myJobAssignment, extra.myLeadPrice, extra.myComment)
        } else if (DIALOG_TAG_CONFIRM_WAITLIST == dialogTag && extra is TradieJobAssignment) {
            // The waitlist claim goes through the same processing marks and onClaimAnswered as a
            // first claim.
            claimJob(extra, true)
        } else {
            super.dialogPositiveBtnClicked(dialogTag, extra)
        }
    }

    private fun showPausedState(state: StartedPausedState) {
        // STARTED shows both dates in INVOICE_LIST_DATE_FORMAT, with an empty string for a missing
        // one. ENDED shows the resuming banner, and any other status changes nothing.
        when (state.status_2) {
            StartedPausedState.Status.VALUE_PRODUCT_PAUSE_STATUS_STARTED -> {
                val start = state.requestedStartDateTimestamp
                val end = state.effectiveEndDateTimestamp
                myView.showAccountPausedState(
                    if (start == null) "" else DateUtils.formatDate(start, DateUtils.INVOICE_LIST_DATE_FORMAT),
                    if (end == null) "" else DateUtils.formatDate(end, DateUtils.INVOICE_LIST_DATE_FORMAT),
                    state.remainingPauseDays,
                    getString(R.string.invites_pause_remaining))
            }
            StartedPausedState.Status.VALUE_PRODUCT_PAUSE_STATUS_ENDED -> myView.showAccountPausedResuming()
            else -> {
            }
        }
    }

    override fun onDestroy() {
        // The pending timer and job are cleared through sendPendingDecline before every
        // subscription is disposed.
        sendPendingDecline()
        myDisposables.dispose()
        super.onDestroy()
    }
}
