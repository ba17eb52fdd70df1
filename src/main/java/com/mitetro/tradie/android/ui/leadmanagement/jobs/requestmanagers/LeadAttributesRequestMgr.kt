/*
 * Sends the network requests that change a single job's attributes: starring, note text, status,
 * recommendation request and archiving. Every method wraps a call object and a matching response
 * object in an ApiService. It then passes that service to executeApiCall on the ApiLiveData2 field
 * kept for that operation, together with the assignment or status payload the request concerns.
 * Each field is used by one method only. Four of the five methods return the Observable from
 * executeApiCall, while sendRequestRecommendation discards it.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.requestmanagers

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.services.networking.StarringJobCall
import com.mitetro.tradie.android.services.networking.StarringJobResponse
import com.mitetro.tradie.android.services.networking.UpdateJobNoteCall
import com.mitetro.tradie.android.services.networking.UpdateJobNoteResponse
import com.mitetro.tradie.android.services.networking.leadManagment.ArchiveJobCall
import com.mitetro.tradie.android.services.networking.leadManagment.ArchiveJobResponse
import com.mitetro.tradie.android.services.networking.leadManagment.ChangeJobStatusCall
import com.mitetro.tradie.android.services.networking.leadManagment.ChangeJobStatusResponse
import com.mitetro.tradie.android.services.networking.leadManagment.RequestRecommendationCall
import com.mitetro.tradie.android.services.networking.leadManagment.RequestRecommendationResponse
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.ChangeJobStatusPayload

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class LeadAttributesRequestMgr {

    val updateJobStatusLiveData = ApiLiveData2<ModelBase<Any>, ChangeJobStatusPayload>()
    val requestRecommendationLiveData = ApiLiveData2<ModelBase<Void>, TradieJobAssignment>()
    val starJobLiveData = ApiLiveData2<ModelBase<Void>, TradieJobAssignment>()
    val jobNoteLiveData = ApiLiveData2<ModelBase<Void>, TradieJobAssignment>()
    val archiveJobLiveData = ApiLiveData2<ModelBase<Void>, TradieJobAssignment>()

    fun toggleJobStarringState(jobAssignment: TradieJobAssignment, subscribeConsumer: Consumer<in Disposable>) : Observable<ModelBase<Void>>{
        // The flag sent is the inverse of the current state: an assignment already holding STARRED
        // sends isFavourite = false to unstar it, and one without STARRED sends true.
        val isFavorite = !jobAssignment.containAttribute(TradieJobAssignment.Attribute.STARRED)

        val call = StarringJobCall()
        call.isFavourite = isFavorite
        call.jobAssignment = jobAssignment

        val apiService = ApiService(call, StarringJobResponse())

        // The caller's subscribe consumer is forwarded, and null fills the slot that updateNote
        // uses for its disposable action.
        return starJobLiveData.executeApiCall(apiService, jobAssignment, subscribeConsumer, null)
    }

    fun updateJobStatus(changeJobStatusPayload : ChangeJobStatusPayload) : Observable<ModelBase<Any>>{
        val call = ChangeJobStatusCall(changeJobStatusPayload)
        val apiService = ApiService(call, ChangeJobStatusResponse())

        // The payload, not an assignment, is the value passed with this call, matching the field's
        // ChangeJobStatusPayload type parameter; no consumer or action is supplied.
        return updateJobStatusLiveData.executeApiCall(apiService, changeJobStatusPayload,
                null,
                null)
    }

    fun sendRequestRecommendation(assignment: TradieJobAssignment) {
        val apiService =
                ApiService(RequestRecommendationCall(assignment), RequestRecommendationResponse())

        // The Observable is not returned, so results reach callers only through
        // requestRecommendationLiveData.
        requestRecommendationLiveData.executeApiCall(apiService, assignment, null, null)
    }

    fun updateNote(jobAssignment: TradieJobAssignment, note: String,
                   subscribeConsumer: Consumer<in Disposable>,
                   disposableAction: Action): Observable<ModelBase<Void>> {

        val updateJobNoteCall = UpdateJobNoteCall()
        updateJobNoteCall.note = note
        updateJobNoteCall.jobAssignment = jobAssignment

        val apiService = ApiService(updateJobNoteCall, UpdateJobNoteResponse())

        // Both caller hooks are forwarded unchanged; this is the only method here that passes a
        // non-null value for both.
        return jobNoteLiveData.executeApiCall(apiService, jobAssignment, subscribeConsumer,
                disposableAction)
    }

    fun archiveJob(assignment: TradieJobAssignment, archiveType: Int): Observable<ModelBase<Void>>{
        val archiveJobCall = ArchiveJobCall(assignment, archiveType)
        // Only this response object is constructed with a collaborator, the instance from
        // JobsMgr.getInstance(), and archiveType is handed to the call without being interpreted
        // here.
        val apiService = ApiService(archiveJobCall, ArchiveJobResponse(JobsMgr.getInstance()))
        // executeApiCall is called with just the service and the assignment, with no consumer or
        // action arguments.
        return archiveJobLiveData.executeApiCall(apiService, assignment)
    }
}
