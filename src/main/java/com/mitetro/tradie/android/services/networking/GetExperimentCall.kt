/*
 * Builds the request for one experiment, sent to the base API URL. `experimentId` is added to the
 * common server params under `PARAM_EXPERIMENT_ID`.
 */
package com.mitetro.tradie.android.services.networking

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieApis

import retrofit2.Call
import retrofit2.Retrofit

class GetExperimentCall : TradieApiCall() {

    /**
     * Read only inside `createApiCall`, so set it before execution. If unset, null is placed in
     * the params.
     */
    var experimentId: Int? = null

    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val api = retrofit.create(ITradieApis::class.java)
        val params = createServerParams()
        params[PARAM_EXPERIMENT_ID] = experimentId

        return api.getExperiment(params)
    }

    companion object {
        val PARAM_EXPERIMENT_ID = "payload[experiment_id]"
    }
}
