/*
 * Builds the request asking whether the account can access one feature, sent to the base API URL.
 * `featureId` is added to the common server params under `PARAM_API_FEATURE_ID`.
 */
package com.mitetro.tradie.android.services.networking

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.IApiInterface

import retrofit2.Call
import retrofit2.Retrofit

class CanAccessFeatureCall : TradieApiCall() {

    /**
     * Read only when `createApiCall` builds the params, so set it before the call runs. If unset,
     * null goes into the params.
     */
    var featureId: Int? = null

    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val api = retrofit.create(IApiInterface::class.java)
        val params = createServerParams()
        params[PARAM_API_FEATURE_ID] = featureId

        return api.canAccountAccessFeature(params)
    }

    companion object {
        val PARAM_API_FEATURE_ID = "payload[feature_id]"
    }
}
