/*
 * Sends a recommendation request for one job assignment through requestRecommendationLiveData.
 * makeApiCall wraps a RequestRecommendationCall and its response in an ApiService and runs it with
 * the assignment attached. The returned Observable is dropped, so callers get the outcome only by
 * observing that field.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.requestmanagers

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.networking.leadManagment.RequestRecommendationCall
import com.mitetro.tradie.android.services.networking.leadManagment.RequestRecommendationResponse

class RequestRecommendationRequestMgr {
    val requestRecommendationLiveData = ApiLiveData2<ModelBase<Any>,TradieJobAssignment>()

    fun makeApiCall(assignment: TradieJobAssignment) {
        val apiService = ApiService(RequestRecommendationCall(assignment), RequestRecommendationResponse())
        requestRecommendationLiveData.executeApiCall(apiService, assignment, null, null)
    }
}
