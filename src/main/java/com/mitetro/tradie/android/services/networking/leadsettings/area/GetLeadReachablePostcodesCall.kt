/*
 * Requests the postcodes reachable from an optional base postcode. Callers can chain
 * setBasePostcode before the call is built, because createApiCall reads the stored postcode only
 * when it assembles the params.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.area

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class GetLeadReachablePostcodesCall : TradieApiCall() {
    /**
     * While this is null, no postcode param is sent.
     */
    private var myFromPostcode: Int? = null

    fun setBasePostcode(fromPostcode: Int? = null): GetLeadReachablePostcodesCall {
        myFromPostcode = fromPostcode
        return this
    }

    override fun getBaseUrl(): String {
        // 0 selects the base API
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)!!
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        return retrofit.create(ITradieApis::class.java).getAllReachablePostcodes(getParams())

    }

    /**
     * Copies the default params into a new map and adds "postcode" only when one is set, so
     * setBasePostcode(2000) sends postcode=2000 while setBasePostcode() sends just the defaults.
     */
    private fun getParams() : Map<String, Any>{
        val fullParams = mutableMapOf<String, Any>()
        val defaultParams : Map<String, Any> = createServerParams()
        fullParams.putAll(defaultParams)
        myFromPostcode?.let {
            fullParams["postcode"] = it
        }
        return fullParams

    }


}
