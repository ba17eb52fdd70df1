/*
 * Owns the free-leads LiveData and starts the free-leads API call through it. A refresh is skipped
 * while the service's current call is still RUNNING, so repeated refresh requests do not overlap.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.jobcentre

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.services.networking.ApiService
import com.mitetro.common.android.services.networking.VoidResponse
import com.mitetro.tradie.android.pojo.AvailableFreeLeads
import com.mitetro.tradie.android.services.networking.FreeLeadsCall

class JobsRequestMgr(
    val freeLeadsLiveData: ApiLiveData2<ModelBase<AvailableFreeLeads>, Void>,
    private val myFreeLeadsApiService: ApiService<FreeLeadsCall, VoidResponse>
) {

    fun updateFreeLeadsValues() {
        // Any status other than RUNNING starts a new call. The presenter observes this same
        // LiveData and receives the outcome.
        if ((myFreeLeadsApiService.getApiCall().status != ApiCall.Status.RUNNING)) {
            freeLeadsLiveData.executeApiCall(myFreeLeadsApiService)
        }
    }
}
