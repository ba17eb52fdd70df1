/*
 * Builds the invoice list request against the base API with only the default server params.
 * InvoiceListResponse handles the reply to this call.
 */
package com.mitetro.tradie.android.services.networking;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.services.ApiSetter;
import com.mitetro.tradie.android.services.ITradieApis;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class InvoiceListCall extends TradieApiCall {

    @Override
    public String getBaseUrl() {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE);
    }

    protected Call createApiCall(Retrofit apiService) {
        ITradieApis apis = apiService.create(ITradieApis.class);
        Map<String, Object> serverParams = createServerParams();
        return apis.getInvoiceList(serverParams);
    }

}
