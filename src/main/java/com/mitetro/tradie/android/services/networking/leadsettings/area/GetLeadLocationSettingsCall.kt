/*
 * Fetches the lead location settings from the base API, sending only the default server params.
 * getBaseUrl throws a NullPointerException through `!!` when no base API address has been
 * registered.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.area

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class GetLeadLocationSettingsCall : TradieApiCall() {
    override fun getBaseUrl(): String {
        // 0 selects the base API
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)!!
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        return retrofit.create(ITradieApis::class.java).getLeadLocationSettings(createServerParams())

    }
}
