/*
 * Adapts the recommendation request manager to the job details plugin contract. startApiCall
 * requests a recommendation for an assignment, and the live data getter exposes the manager's
 * result stream.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewmodelplugins

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.requestmanagers.RequestRecommendationRequestMgr

class RequestRecommendationPlugin(var requestRecommendationRequestMgr: RequestRecommendationRequestMgr) : JobDetailsVMPlugin() {
    override fun startApiCall(data: Any) {
        // The data must be a TradieJobAssignment, otherwise the cast throws ClassCastException.
        requestRecommendationRequestMgr.makeApiCall(data as TradieJobAssignment)
    }

    fun getRequestRecommendationLiveData(): ApiLiveData2<ModelBase<Any>, TradieJobAssignment> =
            requestRecommendationRequestMgr.requestRecommendationLiveData

}
