/*
 * Keeps its assignment as a constructor value, also copied into jobAssignment. It builds the
 * request to the base API from the shared server params plus that assignment's id.
 */
package com.mitetro.tradie.android.services.networking.leadManagment

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.ITradieApis
import retrofit2.Call
import retrofit2.Retrofit

/**
 * Asks the customer of the assignment's job to recommend the tradie.
 */
class RequestRecommendationCall(val tradieJobAssignment: TradieJobAssignment) : LeadJobCall() {

    init {
        // This sets the jobAssignment property inherited from LeadJobCall from the start, although
        // createApiCall itself reads tradieJobAssignment.
        jobAssignment = tradieJobAssignment
    }

    override fun getBaseUrl(): String {
        // base API
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val service = retrofit.create(ITradieApis::class.java)
        val params = createServerParams()
        // Unlike the decline call, no invitation id is sent.
        params[ApiCall.PARAM_JOB_ASSIGNMENT_ID] = tradieJobAssignment.assignmentId
        return service.requestRecommendation(params)
    }
}
