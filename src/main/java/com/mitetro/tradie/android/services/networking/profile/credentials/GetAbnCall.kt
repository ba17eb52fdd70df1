/*
 * Builds the request that fetches the user's ABN records from the combined API, and its reply is
 * handled by GetAbnResponse, which is typed against this class.
 */
package com.mitetro.tradie.android.services.networking.profile.credentials

import com.google.gson.Gson
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.services.ITradieHipnewApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class GetAbnCall : TradieApiCall() {

    override fun getBaseUrl(): String {
        // 2 = ApiSetter.API_TYPE_COMBINED_HIP_NEW
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_COMBINED_HIP_NEW)
    }

    /**
     * Same shape as AddAbnCall but with no ABN argument: the inherited device-info parameters
     * become one Gson JSON string under the payload key, which is the map's only entry.
     */
    override fun createApiCall(retrofit: Retrofit): Call<*>? {
        val params = mutableMapOf<String, Any>()
        val payload = this.postServerParamsWithDeviceInfoInset
        val payloadJson = Gson().toJson(payload)
        params[ApiCall.PAYLOAD_KEY] = payloadJson

        val apiService = retrofit.create(ITradieHipnewApis::class.java)
        return apiService.fetchUserABN(params)
    }
}
