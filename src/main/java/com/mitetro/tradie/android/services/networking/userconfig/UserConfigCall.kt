/*
 * Builds the request that fetches the user configuration, aiming it at the base API host and
 * sending the server parameters created by the parent call class.
 */
package com.mitetro.tradie.android.services.networking.userconfig

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class UserConfigCall : TradieApiCall() {
    override fun getBaseUrl(): String {
        // 0 selects the base API
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    /**
     * A fresh service interface is created from the given Retrofit instance on every call.
     */
    override fun createApiCall(retrofit: Retrofit): Call<*>? {
        val api = retrofit.create(ITradieApis::class.java)
        return api.getUserConfiguration(createServerParams())
    }
}
