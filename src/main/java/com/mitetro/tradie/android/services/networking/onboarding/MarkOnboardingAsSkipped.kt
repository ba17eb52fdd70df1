/*
 * Builds the request that marks onboarding as skipped, sending the server parameters as one JSON
 * string under "payload" through setOnboardingAsSkipped to the API_TYPE_COMBINED_HIP_NEW base URL.
 */
package com.mitetro.tradie.android.services.networking.onboarding

import com.google.gson.Gson
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieHipnewApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class MarkOnboardingAsSkipped : TradieApiCall()
{


    override fun getBaseUrl(): String? = ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_COMBINED_HIP_NEW)

    override fun createApiCall(retrofit: Retrofit): Call<*>
    {
        val params = mutableMapOf<String, Any>()

        val serverParams = postServerParamsWithDeviceInfoInset
        val serverParamsJson = Gson().toJson(serverParams)

        // The payload string is the only field sent, so the request needs no extra setup before
        // createApiCall.
        params["payload"] = serverParamsJson

        val api = retrofit.create(ITradieHipnewApis::class.java)

        return api.setOnboardingAsSkipped(params)
    }

}
