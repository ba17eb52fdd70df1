/*
 * Builds the request for the leads listed on one invoice, against the base API. The invoice id is
 * set on the call first and read when the Retrofit call is built.
 */
package com.mitetro.tradie.android.services.networking;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.services.ApiSetter;
import com.mitetro.tradie.android.services.ITradieApis;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class InvoiceLeadsListCall extends TradieApiCall {

    /**
     * Defaults to 0 until setInvoiceId is called.
     */
    private long myInvoiceId;

    @Override
    public String getBaseUrl() {
        return ApplicationRegistry.getApiSetter().getApi(ApiSetter.API_TYPE_BASE);
    }

    protected Call createApiCall(Retrofit apiService) {
        ITradieApis apis = apiService.create(ITradieApis.class);
        Map<String, Object> serverParams = createServerParams();
        // Reads the id only now, so setInvoiceId must run before the call is created.
        serverParams.put("payload[invoice_id]", myInvoiceId);
        return apis.getInvoiceLeadsList(serverParams);
    }

    public long getInvoiceId() {
        return myInvoiceId;
    }

    public void setInvoiceId(long invoiceId) {
        this.myInvoiceId = invoiceId;
    }
}
