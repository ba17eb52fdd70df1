/*
 * Presenter for job list screens that keeps a view in step with the jobs held by a
 * JobsDetailsViewModel and with loading events from JobsMgr. The constructor creates the view's
 * adapter and registers as a loader listener, registerObservables subscribes to per-job changes
 * and whole-list updates, and onDestroy releases both. Changes either patch the shown list item by
 * item or go through loadJobs, which redraws the full list. Two flags, one for whether jobs are
 * displayed and one for whether the empty view is up, decide when the progress bar and empty view
 * are toggled. Subclasses hook in through canAddJob, the dialog button callbacks and
 * sendJobUpdateAction.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs

import android.os.Bundle
import android.os.Parcelable
import android.view.animation.Animation
import androidx.lifecycle.Lifecycle
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.track.EventCategory
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.JobsMgr
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.processors.PublishProcessor

open class JobDetailsPresenter(
    private val view: Contract,
    private val myViewModel: JobsDetailsViewModel,
    myJobsMgr: JobsMgr
) :
    HipPresenter<JobDetailsPresenter.Contract>(view, myViewModel), JobsMgr.JobsLoadingListener {

    /* Dialog Names */
    companion object {
        /**
         * Passed as dialogTag to showDialog; dialogPositiveBtnClicked and dialogNegativeBtnClicked
         * take a dialogTag too, so subclasses can branch on these values.
         */
        const val DIALOG_TAG_ARCHIVED = "ARCHIVED"
        const val DIALOG_TAG_ARCHIVE_CONFIRMATION = "ARCHIVE_CONFIRMATION"
        const val DIALOG_TAG_CHANGE_STATUS = "CHANGE_STATUS"
        const val DIALOG_TAG_FAVOURITE = "FAVOURITE"
        const val DIALOG_TAG_CONFIRM_WAITLIST = "CONFIRM_WAITLIST"
        const val DIALOG_TAG_LEAD = "LEAD"
        const val DIALOG_TAG_BLOCK_CLAIM = "BLOCK_CLAIM"
        const val DIALOG_TAG_EDUCATION = "EDUCATION"
        const val DIALOG_TAG_CLEANUP_DONE = "CLEANUP_DONE"
        const val DIALOG_TAG_REQUEST_REVIEW = "COMPLETED_CONFIRMATION"
        const val DIALOG_TAG_HIRED_CONFIRMATION = "HIRED_CONFIRMATION"
        const val DIALOG_TAG_LEAD_PACK = "LEAD_PACK"
        const val DIALOG_TAG_UPDATE_NOTE = "UPDATE_NOTE"
        const val DIALOG_OVERFLOW_MENU = "OVERFLOW_MENU"
        const val DIALOG_TAG_REQUEST_RECOMMENDATION = "REQUEST_RECOMMENDATION"
        const val DIALOG_TAG_CONFIRM_COMPLETE_JOB = "CONFIRM_COMPLETE_JOB"
        const val DIALOG_TAG_LEAD_DECLINE = "LEAD_DECLINE"
        const val DIALOG_TAG_LEAD_NOT_AVAILABLE = "LEAD_NOT_AVAILABLE"
        const val DIALOG_TAG_LEAD_PRICE_FEEDBACK = "LEAD_PRICE_FEEDBACK"
        const val DIALOG_TAG_CONSUMER_FEEDBACK = "CONSUMER_FEEDBACK"

        /**
         * The option codes 0 to 9 are all distinct, so one int names exactly one job option.
         */
        const val JOB_OPTION_COLLECT_PAYMENT = 0
        const val JOB_OPTION_MARK_AS_ACCEPTED = 1
        const val JOB_OPTION_MARK_AS_HIRED = 2
        const val JOB_OPTION_MARK_AS_COMPLETED = 3
        const val JOB_OPTION_SEND_MESSAGE = 4
        const val JOB_OPTION_CALL = 5
        const val JOB_OPTION_REQUEST_RECOMMENDATION = 6
        const val JOB_OPTION_ARCHIVE_JOB = 7
        const val JOB_OPTION_REPORT_LEAD = 8
        const val JOB_OPTION_CONSUMER_FEEDBACK = 9

        const val LOADER_ID_GET_JOBS = 0
        const val LOADER_ID_JOBS_FEED_AD = 1

        const val REQUEST_CODE_PAYWALL = 0
        const val REQUEST_CODE_NOTES = 1
        const val REQUEST_CODE_REPORT_LEAD = 2

        const val ARG_LSV_INDEX = "LSV_INDEX"
        const val ARG_LSV_OFFSET = "LSV_OFFSET"
        const val ARG_NO_JOBS_TITLE = "ARG_NO_JOBS_TITLE"
        const val ARG_NO_JOBS_TEXT = "ARG_NO_JOBS_TEXT"
        const val ARG_NO_JOBS_IMAGE = "ARG_NO_JOBS_IMAGE"
        const val ARG_JOB_FILTER = "ARG_JOB_FILTER"
        const val ARG_IS_AUTO_UPDATE = "ARG_IS_AUTO_UPDATE"

        const val LSV_SCROLL_POSITION_BEFORE_REFRESH = 5

        const val ARCHIVE_CONFIRMATION_DIALOG_COUNT = 3
    }

    /**
     * Holds every subscription made by registerObservables and subscribeToJobUpdates; it is
     * disposed in onDestroy, after which RxJava disposes anything further added to it straight
     * away.
     */
    private val myCompositeDisposable: CompositeDisposable = CompositeDisposable()
    val myJobsMgr = myJobsMgr
    /**
     * Set by loadJobs to whether the shown list is non-empty; reset in onDestroyView so the next
     * dataset update redraws the full list.
     */
    private var myJobsDisplaying = false
    /**
     * Starts true, so an empty first load makes no showNoJobsView call; only hideNoJobView moves
     * it to false.
     */
    private var myIsEmptyViewDisplaying = true
    /**
     * A PublishProcessor does not replay, so a consumer receives only the actions sent after it
     * subscribes.
     */
    private val jobUpdateDispatcher = PublishProcessor.create<JobUpdateAction>()
    var myEventCategory: EventCategory = EventCategoryImpl.LEAD_MANAGEMENT

    /**
     * Runs during construction, so the adapter is created before the loader listener is added;
     * both are undone in onDestroy.
     */
    init {
        view.createJobAdapter(this)

        myJobsMgr.addJobLoaderListener(this)
    }

    /* Subscribe to observables. */
    open fun registerObservables() {
        // No job changes reach the view until this method is called; each call adds another pair
        // of subscriptions to the composite.
        myCompositeDisposable.add(
            myViewModel.jobsReceivedSubject.setNextObserver(view)
                .subscribeWith(object : DisposableObserver<List<JobModifyerModel>>() {
                    override fun onComplete() {
                    }

                    override fun onError(t: Throwable) {
                        ErrorReportingMgr.logNonFatalError("Could not get initial load of jobs", t)
                    }

                    override fun onNext(jobModifyerModelList: List<JobModifyerModel>) {
                        // When the view already shows jobs, each change is applied item by item;
                        // otherwise the whole-dataset path is taken.
                        if (view.isJobsDisplaying()) {
                            for (jobModifyerModel in jobModifyerModelList) {
                                when (jobModifyerModel.state) {
                                    JobModifyerModel.State.ADDED -> {
                                        // The view is handed jobPosition as it stands, which is
                                        // -1, POSITION_NOT_SET, unless whoever built the model set
                                        // it.
                                        if (canAddJob(jobModifyerModel)) {
                                            view.jobAdded(
                                                jobModifyerModel.jobAssignment,
                                                jobModifyerModel.jobPosition
                                            )
                                        } else {
                                            view.showRefreshBubble()
                                        }
                                    }
                                    JobModifyerModel.State.UPDATED -> view.jobUpdated(
                                        jobModifyerModel.jobAssignment
                                    )
                                    JobModifyerModel.State.DELETED -> {
                                        view.jobRemoved(jobModifyerModel.jobAssignment)
                                        // Removing the last shown job calls loadJobs, which
                                        // redraws from the view model's current jobs and resets
                                        // both flags to match.
                                        if (view.displayedJobscount == 0) {
                                            loadJobs()
                                        }
                                    }
                                    else -> throw IllegalStateException(
                                        "The state " + jobModifyerModel.toString() + ".state in the JobModifyerModel is not known"
                                    )
                                }
                            }
                        } else {
                            // Only redraws when no jobs were showing, and passes false to
                            // hideProgressBar so the bar stays up while a load is still running.
                            jobsDatasetUpdated()
                        }

                        // Runs after every batch, so the empty view follows the view model's list
                        // even when the list was patched item by item.
                        displayLeadsIfRequired()
                    }
                }))

        myCompositeDisposable.add(
            myViewModel.jobsListUpdatedSubject.setNextObserver(view)
                .subscribeWith(object : DisposableObserver<Int>() {
                    override fun onComplete() {
                    }

                    override fun onError(t: Throwable) {
                        ErrorReportingMgr.logNonFatalError("Could not get initial load of jobs", t)
                    }

                    override fun onNext(integer: Int) {
                        // The emitted number is ignored; any emission redraws the full list.
                        loadJobs()
                    }
                }))
    }

    /**
     * Will allow a subscription for job update actions
     */
    fun subscribeToJobUpdates(consumer: Consumer<JobUpdateAction>) {
        myCompositeDisposable.add(
            jobUpdateDispatcher.subscribe(
                consumer
            )
        )
    }

    protected fun sendJobUpdateAction(jobUpdateAction: JobUpdateAction) {
        // Delivered synchronously on the caller's thread to every consumer subscribed through
        // subscribeToJobUpdates.
        jobUpdateDispatcher.onNext(jobUpdateAction)
    }

    override fun onDestroy() {
        myJobsMgr.removeJobLoaderListener(this)
        myCompositeDisposable.dispose()
    }

    fun loadJobs() {
        // The empty view is set first from the view model's jobs, then the same list goes to the
        // view and any refresh bubble is hidden; for example three jobs hide the empty view and
        // leave myJobsDisplaying true, while none shows it and leaves the flag false.
        displayLeadsIfRequired()
        view.displayJobs(myViewModel.getJobs())
        view.hideRefreshBubble(null)
        myJobsDisplaying = !myViewModel.getJobs().isEmpty()
    }

    private fun jobsDatasetUpdated() {
        // A list already on screen is kept and patched instead of being redrawn.
        if (!myJobsDisplaying && isViewAvailable()) {
            loadJobs()
        }

        hideProgressBar(false)
    }

    open fun showProgressBar(forceShow: Boolean = true) {
        // && binds tighter than ||, so forceShow alone shows the bar; otherwise the view must be
        // available, the list empty and JobsMgr still loading.
        if (isViewAvailable() && myViewModel.getJobs().isEmpty() && myJobsMgr.isJobsLoading || forceShow) {
            view.showLoaderProgressBar()
        }
    }

    open fun hideProgressBar(forceHide: Boolean = true) {
        // The inner test reduces to jobs displaying or JobsMgr not loading; for example an empty
        // list with a load still running keeps the bar up unless forceHide is true.
        if (isViewAvailable() && (myJobsDisplaying || (!myJobsDisplaying && !myJobsMgr.isJobsLoading))) {
            view.hideLoaderProgressBar()
        } else if (forceHide) {
            view.hideLoaderProgressBar()
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // Reset so a view rebuilt with jobs gets hideNoJobsView on its first load; loadJobs calls
        // displayLeadsIfRequired again, and the flag guard makes that second call a no-op.
        myIsEmptyViewDisplaying = true
        showProgressBar(false)
        displayLeadsIfRequired()
        loadJobs()
    }

    fun showDialog(
        assignment: TradieJobAssignment,
        i: Int,
        i2: Int,
        i3: Int,
        i4: Int,
        dialogTag: String
    ) {
        contract.showDialog(assignment, i, i2, i3, i4, dialogTag)
    }

    fun showDialog(
        i: Int, i2: Int,
        i3: Int, i4: Int, isCancelable: Boolean?, isCancelableOnTouchOutside: Boolean,
        isFullScreen: Boolean, subTitle: String?, parcelable: Parcelable?, dialogTag: String
    ) {
        // i and i2 are turned into strings through getString before forwarding; the other
        // arguments pass through unchanged.
        contract.showDialog(
            getString(i), getString(i2), i3, i4, isCancelable, isCancelableOnTouchOutside,
            isFullScreen, subTitle, parcelable, dialogTag
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that once the view is rebuilt, the next dataset update does a full loadJobs
        // instead of patching.
        myJobsDisplaying = false
    }

    open fun displayLeadsIfRequired() {
        // showNoJobView and hideNoJobView skip repeat calls, so this can run after every update.
        if (!myViewModel.getJobs().isEmpty()) {
            hideNoJobView()
        } else {
            showNoJobView()
        }
    }

    override fun onJobsStartLoad() {
        // With false, the bar shows only if the view is available, the list is empty and JobsMgr
        // reports loading.
        showProgressBar(false)
    }

    override fun onJobsCompleteLoadWithoutChanges(jobFilter: JobFilter) {
        // Every completion path hides the bar only when hideProgressBar's own test passes.
        hideProgressBar(false)
    }

    override fun onJobsCompleteLoadWithChanges(jobFilter: JobFilter) {
        hideProgressBar(false)
    }

    override fun onJobsFailedToLoad(throwable: Throwable, jobFilter: JobFilter) {
        // The progress bar is handled first either way; the error reaches the view only while it
        // is available.
        hideProgressBar(false)
        if (isViewAvailable()) {
            view.jobLoadFailed(throwable)
        }
    }

    private fun showNoJobView() {
        // Guarded by the flag so the view gets one call for each change of state.
        if (!myIsEmptyViewDisplaying) {
            view.showNoJobsView()
            myIsEmptyViewDisplaying = true
        }
    }

    private fun hideNoJobView() {
        if (myIsEmptyViewDisplaying) {
            view.hideNoJobsView()
            myIsEmptyViewDisplaying = false
        }
    }

    /**
     * Default no-ops; subclasses react to dialog buttons using the tag and the optional
     * parcelable.
     */
    open fun dialogPositiveBtnClicked(dialogTag: String, parcelable: Parcelable?) {}

    open fun dialogNegativeBtnClicked(dialogTag: String, parcelable: Parcelable?) {}

    /**
     * The base presenter accepts every added job; an override returning false makes the added-job
     * handler show the refresh bubble instead of inserting.
     */
    protected open fun canAddJob(jobModifyerModel: JobModifyerModel): Boolean {
        return true
    }

    fun showToast(stringId: Int) {
        // The string resource is resolved here, so the contract receives ready text.
        contract.showToast(getString(stringId))
    }

    /**
     * Operations the presenter drives on its view; isJobsDisplaying chooses between patching and
     * redrawing, and displayedJobscount is read after a removal to decide on a full reload.
     */
    interface Contract : PresenterContract {
        fun hideRefreshBubble(animationListener: Animation.AnimationListener?)
        fun jobAdded(jobAssignment: TradieJobAssignment, position: Int)
        fun jobUpdated(jobAssignment: TradieJobAssignment)
        fun jobRemoved(jobAssignment: TradieJobAssignment)
        fun displayJobs(jobAssignmentList: List<TradieJobAssignment>)
        fun jobLoadFailed(throwable: Throwable)
        fun isJobsDisplaying(): Boolean
        fun showLoaderProgressBar()
        fun hideLoaderProgressBar()
        fun showNoJobsView()
        fun hideNoJobsView()
        fun showToast(message: String)
        val displayedJobscount: Int
        fun createJobAdapter(presenter: JobDetailsPresenter)
        fun showRefreshBubble()
        override fun getLifecycle(): Lifecycle
        fun showDialog(
            title: String?, message: String?,
            positiveText: Int, negativeText: Int, isCancelable: Boolean?,
            isCancelableOnTouchOutside: Boolean, isFullScreen: Boolean, subtitle: String?,
            parcelable: Parcelable?, dialogTag: String
        )

        fun showDialog(
            jobAssignment: TradieJobAssignment,
            title: Int,
            message: Int,
            positiveText: Int,
            negativeText: Int,
            dialogTag: String
        )

        fun showDialog(
            jobAssignment: TradieJobAssignment,
            title: Int,
            subTitle: String,
            positiveText: Int,
            negativeText: Int,
            icon: Int,
            extra: Int,
            dialogTag: String
        )

        fun showDialog(title: String?, message: String, dialogTag: String)
        fun openMessageCentre(
            jobAssignment: TradieJobAssignment,
            bundle: Bundle?,
            overflow: Boolean
        )
    }
}
