/*
 * Builds the dunning notification status request against the gateway API. getBaseUrl reads the
 * gateway address from the registry's ApiSetter, and createApiCall returns the
 * getDunningNotificationStatus call from an ITradieUnifiedApis proxy without executing it.
 */
package com.mitetro.tradie.android.services.networking.dunning

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.common.android.services.networking.ApiCall
import com.mitetro.tradie.android.services.ITradieUnifiedApis
import retrofit2.Call
import retrofit2.Retrofit

class GetDunningNotificationStatusCall : ApiCall() {

    override fun getBaseUrl(): String {
        // gateway API
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_GATEWAY)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val service = retrofit.create(ITradieUnifiedApis::class.java)
        return service.getDunningNotificationStatus()
    }

}
