/*
 * Adapts the lead attributes request manager to the job details plugin contract. startApiCall
 * sends a status change, and getChangeStatusLiveData exposes the manager's live data carrying the
 * result.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewmodelplugins

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiLiveData2
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.ChangeJobStatusPayload
import com.mitetro.tradie.android.ui.leadmanagement.jobs.requestmanagers.LeadAttributesRequestMgr

class ChangeJobStatusPlugin(var leadAttributesRequestMgr: LeadAttributesRequestMgr) : JobDetailsVMPlugin() {
    override fun startApiCall(data: Any) {
        // Unchecked cast: any data other than a ChangeJobStatusPayload throws ClassCastException.
        leadAttributesRequestMgr.updateJobStatus(data as ChangeJobStatusPayload)
    }

    fun getChangeStatusLiveData(): ApiLiveData2<ModelBase<Any>, ChangeJobStatusPayload> {
        return leadAttributesRequestMgr.updateJobStatusLiveData

    }
}
