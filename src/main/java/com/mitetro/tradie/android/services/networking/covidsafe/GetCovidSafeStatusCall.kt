/*
 * Builds the covid-safe status request. getBaseUrl reads the gateway address from the registry's
 * ApiSetter, and createApiCall turns the Retrofit instance into an ITradieUnifiedApis proxy and
 * returns its getCovidSafeStatus call for the caller to run.
 */
package com.mitetro.tradie.android.services.networking.covidsafe

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.services.ITradieUnifiedApis
import retrofit2.Call
import retrofit2.Retrofit

class GetCovidSafeStatusCall : ApiCall() {

    override fun getBaseUrl(): String {
        // gateway API
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_GATEWAY)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val service: ITradieUnifiedApis = retrofit.create(ITradieUnifiedApis::class.java)
        return service.getCovidSafeStatus()
    }

}
