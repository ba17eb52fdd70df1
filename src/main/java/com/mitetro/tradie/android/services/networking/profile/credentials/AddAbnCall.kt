/*
 * Builds a request that sends one ABN to the combined API: setAbnStatus stores the value, and
 * createApiCall later wraps the inherited device-info parameters as JSON under the payload key and
 * passes them, with the ABN, to addNewAbn.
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

class AddAbnCall : TradieApiCall() {

    /**
     * Read only in createApiCall, so setAbnStatus must run first; reading this lateinit property
     * before it is set throws.
     */
    private lateinit var myAbn : String

    fun setAbnStatus(abn : String) : TradieApiCall {
        myAbn = abn
        return this
    }

    override fun getBaseUrl(): String {
        // 2 = ApiSetter.API_TYPE_COMBINED_HIP_NEW
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_COMBINED_HIP_NEW)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*>? {
        val params = mutableMapOf<String, Any>()
        val payload = this.postServerParamsWithDeviceInfoInset
        val payloadJson = Gson().toJson(payload)
        params[ApiCall.PAYLOAD_KEY] = payloadJson

        val apiService = retrofit.create(ITradieHipnewApis::class.java)
        return apiService.addNewAbn(params, myAbn)
    }
}
