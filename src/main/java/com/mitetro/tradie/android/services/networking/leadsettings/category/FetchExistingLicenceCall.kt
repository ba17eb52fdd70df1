/*
 * Builds the request that fetches a tradie's existing licences from the combined hipnew API.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category

import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.services.ApiSetter
import com.mitetro.tradie.android.services.ITradieHipnewApis
import com.mitetro.tradie.android.services.networking.TradieApiCall
import retrofit2.Call
import retrofit2.Retrofit

class FetchExistingLicenceCall : TradieApiCall(){
    /**
     * Stays 0 unless it is set before createApiCall.
     */
    var accountId : Long = 0

    // 2 is the combined hipnew API type
    override fun getBaseUrl(): String = ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_COMBINED_HIP_NEW)

    /**
     * Adds the account id and the device token to the common server params. The new and old device
     * token fields both get the same current token.
     */
    override fun createApiCall(retrofit: Retrofit): Call<*> {
        val payload = createServerParams()
        payload["accountId"] = accountId
        payload["payload[device_token_new]"] = UserAccountMgr.getInstance().gcmToken
        payload["payload[device_token_old]"] = UserAccountMgr.getInstance().gcmToken
        return retrofit.create(ITradieHipnewApis::class.java).fetchExistingLicences(payload)
    }
}
