package com.mitetro.tradie.android.ui.leadmanagement.jobs

import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.common.android.utils.LifecycleSubject
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.repositories.JobsDetailsRepository
import com.sendbird.android.GroupChannel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The jobs of one list (its JobFilter). It loads them from the database, then keeps them in step
 * with the jobs the JobsMgr receives or declines: each received job is added, updated or removed
 * by whether the filter still takes it, and the changes go to jobsReceivedSubject. A whole new
 * list (first load, search) is announced on jobsListUpdatedSubject.
 */
open class JobsDetailsViewModel(
    val jobsDetailsRepository: JobsDetailsRepository,
    private val myJobFilter: JobFilter
) : HipViewModel() {

    val jobsReceivedSubject: LifecycleSubject<List<JobModifyerModel>> = LifecycleSubject.create()
    val jobsListUpdatedSubject: LifecycleSubject<Int> = LifecycleSubject.create()

    private val myJobs = ArrayList<TradieJobAssignment>()
    private val myJobsBeingProcessed = HashSet<String>()
    private var myDatabaseLoad: Disposable? = null

    /**
     * Loads the list from the database, follows the received and declined jobs, and asks the
     * server for the list's older jobs when none were ever fetched.
     */
    fun initialise() {
        myDisposableBag.add(
            jobsDetailsRepository.getJobsFromDB(myJobFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateDataset(it) },
                    { ErrorReportingMgr.logNonFatalError("Could not load the jobs of ${myJobFilter.name}", it) })
                .also { myDatabaseLoad = it }
        )

        myDisposableBag.add(
            jobsDetailsRepository.getjobsReceivedFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ jobsReceived(it) },
                    { ErrorReportingMgr.logNonFatalError("Failed receiving jobs", it) })
        )

        myDisposableBag.add(
            jobsDetailsRepository.getJobsDeclinedFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ jobsRemoved(it) },
                    { ErrorReportingMgr.logNonFatalError("Failed receiving declined jobs", it) })
        )

        jobsDetailsRepository.initialJobFetchIfRequired(myJobFilter)
    }

    fun getJobs(): List<TradieJobAssignment> = myJobs

    /**
     * Replaces the whole list; the presenter reloads it when told.
     */
    protected fun updateDataset(jobs: List<TradieJobAssignment>) {
        // A list set before the database's answer (a search) is not overwritten by it.
        myDatabaseLoad?.dispose()
        myJobs.clear()
        myJobs.addAll(jobs)
        jobsListUpdatedSubject.onNext(myJobs.size)
    }

    /**
     * The job changed here (a note, a star...): the list's copy is replaced and shown again.
     */
    fun updateJob(jobAssignment: TradieJobAssignment) {
        jobsReceived(listOf(jobAssignment))
    }

    fun jobBeingProcessed(jobAssignment: TradieJobAssignment) {
        myJobsBeingProcessed.add(jobAssignment.assignmentId)
    }

    fun jobStoppedBeingProcessed(jobAssignment: TradieJobAssignment) {
        myJobsBeingProcessed.remove(jobAssignment.assignmentId)
    }

    /**
     * Gets the Sendbird channel of a job; null when it can't be had.
     */
    fun loadChannel(channelUrl: String, callback: (GroupChannel?) -> Unit) {
        GroupChannel.getChannel(channelUrl) { channel, e ->
            if (e != null) {
                ErrorReportingMgr.logNonFatalError("Failed to get channel $channelUrl", e)
            }
            callback(channel)
        }
    }

    private fun jobsReceived(jobs: List<TradieJobAssignment>) {
        val changes = ArrayList<JobModifyerModel>()
        for (job in jobs) {
            val index = myJobs.indexOf(job)
            val belongs = myJobFilter.jobFilterer.filter(job)
            if (index >= 0 && belongs) {
                myJobs[index] = job
                changes.add(JobModifyerModel(job, JobModifyerModel.State.UPDATED, index))
            } else if (index >= 0) {
                myJobs.removeAt(index)
                changes.add(JobModifyerModel(job, JobModifyerModel.State.DELETED, index))
            } else if (belongs) {
                // Newest invitation first, as the database query orders them.
                var position = myJobs.indexOfFirst { isInvitedBefore(it, job) }
                if (position < 0) {
                    position = myJobs.size
                }
                myJobs.add(position, job)
                changes.add(JobModifyerModel(job, JobModifyerModel.State.ADDED, position))
            }
        }
        if (changes.isNotEmpty()) {
            jobsReceivedSubject.onNext(changes)
        }
    }

    private fun jobsRemoved(jobs: List<TradieJobAssignment>) {
        val changes = ArrayList<JobModifyerModel>()
        for (job in jobs) {
            val index = myJobs.indexOf(job)
            if (index >= 0) {
                myJobs.removeAt(index)
                changes.add(JobModifyerModel(job, JobModifyerModel.State.DELETED, index))
            }
        }
        if (changes.isNotEmpty()) {
            jobsReceivedSubject.onNext(changes)
        }
    }

    private fun isInvitedBefore(listed: TradieJobAssignment, job: TradieJobAssignment): Boolean {
        val listedDate = listed.invitationDate ?: return true
        val date = job.invitationDate ?: return false
        return listedDate.before(date)
    }
}
