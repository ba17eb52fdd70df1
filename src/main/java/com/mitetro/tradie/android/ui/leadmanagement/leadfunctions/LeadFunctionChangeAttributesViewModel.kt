/*
 * Runs job-assignment attribute requests through LeadAttributesRequestMgr: status changes,
 * archiving, notes, recommendation requests and starring. changeStatus and archiveJob subscribe to
 * the manager's observable themselves and return a LifecycleSubject. That subject re-emits one
 * ApiStateObserver, changed in place, first on subscription and then with COMPLETED data or a
 * FAILED throwable. updateNote and the star toggles return nothing and report through the shared
 * JobsDetailsViewModel instead, flagging the job as being processed, clearing that flag and
 * refreshing the job. The LiveData getters hand out the request manager's own LiveData properties.
 */
package com.mitetro.tradie.android.ui.leadmanagement.leadfunctions

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.networking.ApiStateObserver
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.common.android.utils.LifecycleSubject
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.ChangeJobStatusPayload
import com.mitetro.tradie.android.ui.leadmanagement.jobs.requestmanagers.LeadAttributesRequestMgr

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LeadFunctionChangeAttributesViewModel(private val jobsDetailsViewModel: JobsDetailsViewModel,
                                            private val leadAttributesRequestMgr: LeadAttributesRequestMgr) :
        HipViewModel() {

    /**
     * Returns the request manager's property as is, so observers see whatever that manager posts;
     * the getters below work the same way.
     */
    fun getChangeStatusLiveData() = leadAttributesRequestMgr.updateJobStatusLiveData

    fun getSetFavouriteLiveData() = leadAttributesRequestMgr.starJobLiveData

    fun getJobNoteLiveDataLiveData() = leadAttributesRequestMgr.jobNoteLiveData

    fun getRequestRecommendationLiveData() = leadAttributesRequestMgr.requestRecommendationLiveData

    fun getArchiveJobLiveData() = leadAttributesRequestMgr.archiveJobLiveData

    /**
     * The same ApiStateObserver instance is emitted every time with its state changed in place, so
     * a subscriber that keeps the reference always sees the latest state.
     */
    fun changeStatus(statusPayload: ChangeJobStatusPayload): LifecycleSubject<ApiStateObserver<ModelBase<Any>, ChangeJobStatusPayload>> {
        val apiStateObserver: ApiStateObserver<ModelBase<Any>, ChangeJobStatusPayload> = ApiStateObserver(statusPayload)
        val lifecycleSubject = LifecycleSubject.create<ApiStateObserver<ModelBase<Any>, ChangeJobStatusPayload>>()
        leadAttributesRequestMgr.updateJobStatus(statusPayload).subscribe(object : Observer<ModelBase<Any>> {
            override fun onSubscribe(d: Disposable) {
                // The first emission happens at subscription, before any result, with the observer
                // still in the state it was constructed with.
                lifecycleSubject.onNext(apiStateObserver)
            }

            override fun onNext(data: ModelBase<Any>) {
                // On success the state is set before the data, then the observer is emitted, then
                // the subject completes, so downstream subscribers end after this value.
                apiStateObserver.setCurrentState(ApiStateObserver.ApiState.COMPLETED)
                apiStateObserver.setData(data)
                lifecycleSubject.onNext(apiStateObserver)
                lifecycleSubject.onComplete()

            }

            override fun onError(e: Throwable) {
                // On error the observer is marked FAILED with the throwable and emitted;
                // onComplete is not called on the subject on this path.
                apiStateObserver.currentState = ApiStateObserver.ApiState.FAILED
                apiStateObserver.setThrowable(e)
                lifecycleSubject.onNext(apiStateObserver)
            }

            // The upstream completion is ignored; the subject is completed from onNext instead.
            override fun onComplete() {

            }
        })

        return lifecycleSubject
    }

    /**
     * Same flow as changeStatus, but the assignment is the payload and the result type is
     * ModelBase<Void>; archiveReason is passed through to the request manager unchanged.
     */
    fun archiveJob(assignment: TradieJobAssignment, archiveReason: Int): LifecycleSubject<ApiStateObserver<ModelBase<Void>, TradieJobAssignment>> {
        val apiStateObserver = ApiStateObserver<ModelBase<Void>, TradieJobAssignment>(assignment)
        val lifecycleSubject = LifecycleSubject.create<ApiStateObserver<ModelBase<Void>, TradieJobAssignment>>()
        leadAttributesRequestMgr.archiveJob(assignment, archiveReason).subscribe(object : Observer<ModelBase<Void>> {
            override fun onSubscribe(d: Disposable) {
                lifecycleSubject.onNext(apiStateObserver)
            }

            override fun onNext(data: ModelBase<Void>) {
                apiStateObserver.setCurrentState(ApiStateObserver.ApiState.COMPLETED)
                apiStateObserver.setData(data)
                lifecycleSubject.onNext(apiStateObserver)
                lifecycleSubject.onComplete()

            }

            override fun onError(e: Throwable) {
                apiStateObserver.currentState = ApiStateObserver.ApiState.FAILED
                apiStateObserver.setThrowable(e)
                lifecycleSubject.onNext(apiStateObserver)
            }

            override fun onComplete() {

            }
        })

        return lifecycleSubject
    }

    fun sendRequestRecommendation(assignment: TradieJobAssignment) {
        leadAttributesRequestMgr.sendRequestRecommendation(assignment)
    }

    /**
     * The two lambdas passed to the request manager call jobBeingProcessed and
     * jobStoppedBeingProcessed on the shared view model. The job is refreshed through updateJob
     * only when the result reports wasSuccessful().
     */
    fun updateNote(jobAssignment: TradieJobAssignment, note: String) {
        leadAttributesRequestMgr.updateNote(jobAssignment,
                note,
                {
                    jobsDetailsViewModel.jobBeingProcessed(jobAssignment)
                },
                {
                    jobsDetailsViewModel.jobStoppedBeingProcessed(jobAssignment)
                }).subscribe({
            if (it.wasSuccessful()) {
                jobsDetailsViewModel.updateJob(jobAssignment)
            }
        })
    }

    /**
     * Proceeds only when the assignment already carries the STARRED attribute. Otherwise it logs a
     * non-fatal IllegalStateException with the job and assignment ids and sends no request.
     */
    fun starJob(jobAssignment: TradieJobAssignment) {
        if (jobAssignment.containAttribute(TradieJobAssignment.Attribute.STARRED)) {
            toggleAssignmentStarState(jobAssignment, true)
        } else {
            ErrorReportingMgr.logNonFatalError(IllegalStateException("Failed to star job. Job Id = ${jobAssignment.jobId}, Assignment Id = ${jobAssignment.assignmentId}"))
        }
    }

    /**
     * Mirror of starJob: the request is sent only when STARRED is absent, and otherwise a
     * non-fatal error is logged.
     */
    fun unstarJob(jobAssignment: TradieJobAssignment) {
        if (!jobAssignment.containAttribute(TradieJobAssignment.Attribute.STARRED)) {
            toggleAssignmentStarState(jobAssignment, false)
        } else {
            ErrorReportingMgr.logNonFatalError(IllegalStateException("Failed to unstarjob. Job Id = ${jobAssignment.jobId}, Assignment Id = ${jobAssignment.assignmentId}"))
        }
    }

    /**
     * The callback given to the request manager flags the job as being processed. Each item
     * emitted by the returned observable clears that flag and refreshes the job; only an onNext
     * handler is supplied.
     */
    private fun toggleAssignmentStarState(assignment: TradieJobAssignment, starred: Boolean) {
        leadAttributesRequestMgr.toggleJobStarringState(assignment, {
            jobsDetailsViewModel.jobBeingProcessed(assignment)
        })
                .subscribe {
                    jobsDetailsViewModel.jobStoppedBeingProcessed(assignment)
                    jobsDetailsViewModel.updateJob(assignment)
                }
    }
}
