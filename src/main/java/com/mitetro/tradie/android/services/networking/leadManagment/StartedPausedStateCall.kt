package com.mitetro.tradie.android.services.networking.leadManagment

import com.google.gson.Gson
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.services.ITradieHipnewApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

/**
 * Fetches whether the value product of the account has a pause started.
 */
class StartedPausedStateCall(val accountId: Long, val valueProductId: String) : TradieApiCall() {

    override fun getBaseUrl(): String {
        // 2 = ApiSetter.API_TYPE_COMBINED_HIP_NEW
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_COMBINED_HIP_NEW)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val headers = mutableMapOf<String, Any?>()
        // Device-info params as one JSON string under PAYLOAD_KEY, like the other hip new calls.
        headers[ApiCall.PAYLOAD_KEY] = Gson().toJson(this.postServerParamsWithDeviceInfoInset)

        return retrofit.create(ITradieHipnewApis::class.java)
                .fetchStartedPausedState(headers, accountId, valueProductId)
    }
}
