/*
 * Requests the lead credits from the base API URL. It sends only the common params from
 * `createServerParams`, with no extra payload fields and no fields to set first.
 */
package com.mitetro.tradie.android.services.networking

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieApis

import retrofit2.Call
import retrofit2.Retrofit

class LeadCreditsCall: TradieApiCall() {
    override fun getBaseUrl(): String {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        return retrofit.create(ITradieApis::class.java)
                .getTradieLeadCredits(createServerParams())
    }
}
