/*
 * Builds the request that fetches the account's paused state from the gateway API. It extends
 * TradieApiCall rather than ApiCall, and it returns the ITradieHipnewApis fetchAccountPausedState
 * call for the caller to run.
 */
package com.mitetro.tradie.android.services.networking.leadManagment

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieHipnewApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class AccountPausedStateCall : TradieApiCall() {
    override fun getBaseUrl(): String {
        // gateway API
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_GATEWAY)
    }

    override fun createApiCall(retrofit: Retrofit): Call<*> {
        return retrofit.create(ITradieHipnewApis::class.java).fetchAccountPausedState()
    }
}
