/*
 * Builds the request that sends the JSON-encoded server parameters under ApiCall.PAYLOAD_KEY to
 * fetchDoeAbnList on the API_TYPE_COMBINED_HIP_NEW base URL. The site id is passed as a separate
 * argument, and setSiteId returns this so it can be chained.
 */
package com.mitetro.tradie.android.services.networking.partnership.payment

import com.google.gson.Gson
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.services.ITradieHipnewApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

/**
 * Apis call that will get the list of abns for a site
 */
class GetDoeAbnListCall : TradieApiCall()
{


    /**
     * Stays 0 unless setSiteId is called, and 0 is then sent as the site id.
     */
    private var mySiteId: Int = 0;

    fun setSiteId(siteId: Int): GetDoeAbnListCall
    {
        mySiteId = siteId;

        return this;
    }

    override fun getBaseUrl(): String
    {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_COMBINED_HIP_NEW)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*>
    {

        val params = mutableMapOf<String, Any>();

        val serverParams = postServerParamsWithDeviceInfoInset
        val serverParamsJson = Gson().toJson(serverParams)

        params[ApiCall.PAYLOAD_KEY] = serverParamsJson

        var api = retrofit.create(ITradieHipnewApis::class.java)

        // The site id goes in as its own argument, next to the payload map.
        return api.fetchDoeAbnList(params, mySiteId)
    }
}
