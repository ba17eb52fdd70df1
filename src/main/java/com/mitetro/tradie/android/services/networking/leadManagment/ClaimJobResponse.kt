package com.mitetro.tradie.android.services.networking.leadManagment

import com.google.gson.JsonDeserializer
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.pojo.LeadAcceptance
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.services.deserializers.LeadAcceptanceDeserializer
import com.mitetro.tradie.android.services.deserializers.SingleJobDeserialiser
import retrofit2.Response

/**
 * Processes the answer to claiming or declining a lead. The assignment in the answer is parsed
 * like any job (and stored by SingleJobDeserialiser); the lead's new state then goes to the jobs
 * listeners.
 */
class ClaimJobResponse : ApiResponseProcessor<LeadJobCall, ModelBase<LeadAcceptance>>() {

    override fun getDeserializers(call: LeadJobCall?): Array<JsonDeserializer<*>> {
        return arrayOf(LeadAcceptanceDeserializer(), SingleJobDeserialiser())
    }

    override fun onProcessResponse(call: LeadJobCall, response: Response<*>, responseModel: ModelBase<LeadAcceptance>) {
        if (responseModel.wasSuccessful()) {
            responseModel.data?.jobAssignment?.let { JobsMgr.getInstance().jobUpdated(it) }
        }
    }
}
