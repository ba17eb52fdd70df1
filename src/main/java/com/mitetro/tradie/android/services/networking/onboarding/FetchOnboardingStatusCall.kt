/*
 * Builds the request that fetches the user's onboarding status: the server parameters from
 * postServerParamsWithDeviceInfoInset are turned into one JSON string under the "payload" key and
 * sent through fetchOnboardingStatus to the API_TYPE_COMBINED_HIP_NEW base URL.
 */
package com.mitetro.tradie.android.services.networking.onboarding

import com.google.gson.Gson
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieHipnewApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class FetchOnboardingStatusCall : TradieApiCall()
{


    override fun getBaseUrl(): String? = ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_COMBINED_HIP_NEW)

    override fun createApiCall(retrofit: Retrofit): Call<*>
    {
        val params = mutableMapOf<String, Any>()

        val serverParams = postServerParamsWithDeviceInfoInset
        // Gson serialises the whole parameter object into a single string, so the server gets one
        // payload field, not separate fields.
        val serverParamsJson = Gson().toJson(serverParams)

        params["payload"] = serverParamsJson

        val api = retrofit.create(ITradieHipnewApis::class.java)

        return api.fetchOnboardingStatus(params)
    }

}
