/*
 * Keeps the job centre's selected tab filter and forwards free-leads access and refresh requests
 * to JobsRequestMgr.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.jobcentre

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.common.android.ui.viewmodels.HipViewModel
import com.mitetro.tradie.android.pojo.AvailableFreeLeads
import com.mitetro.tradie.android.pojo.JobFilter

class JobCentreViewModel(
    private val myJobsRequestMgr: JobsRequestMgr
) : HipViewModel() {
    var selectedTabFilter: JobFilter? = null

    /**
     * Each read returns the manager's own LiveData instance rather than a copy held here.
     */
    val freeLeadsLiveData: ApiLiveData2<ModelBase<AvailableFreeLeads>, Void>
        get() = myJobsRequestMgr.freeLeadsLiveData

    fun updateFreeLeadsValues() {
        myJobsRequestMgr.updateFreeLeadsValues()
    }

    override fun onCleared() {
        // This disposes the LiveData owned by JobsRequestMgr before the base class clears the view
        // model.
        freeLeadsLiveData.dispose()
        super.onCleared()
    }
}
