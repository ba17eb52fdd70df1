/*
 * Builds the request for the tradie's stored credit card details against the base API. Nothing is
 * added to the default server params, and the reply is typed as ModelBase of CreditCardDetails.
 */
package com.mitetro.tradie.android.services.networking;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.pojo.CreditCardDetails;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.ApiSetter;
import com.mitetro.tradie.android.services.ITradieApis;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class GetCreditCardsCall extends TradieApiCall {

    public String getBaseUrl() {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE);
    }

    @Override
    protected Call<ModelBase<CreditCardDetails>> createApiCall(Retrofit retrofit) {
        ITradieApis apis = retrofit.create(ITradieApis.class);
        // The params come from createServerParams with no extra payload entries.
        Map<String, Object> serverParams = createServerParams();
        return apis.getTradieCardDetails(serverParams);
    }
}
