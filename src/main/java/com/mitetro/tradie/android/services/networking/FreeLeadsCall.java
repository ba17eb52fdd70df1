/*
 * Builds the free-leads-number request against the on-demand API base, using the GET server params
 * that TradieApiCall supplies.
 */
package com.mitetro.tradie.android.services.networking;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.services.ApiSetter;
import com.mitetro.tradie.android.services.ITradieApis;

import retrofit2.Call;
import retrofit2.Retrofit;

public class FreeLeadsCall extends TradieApiCall {

    @Override
    public String getBaseUrl() {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_ON_DEMAND);
    }

    @Override
    protected Call createApiCall(Retrofit apiService) {
        // Uses getGetServerParams, whereas the other calls here use createServerParams.
        return apiService.create(ITradieApis.class).getFreeLeadsNumber(getGetServerParams());
    }

}
