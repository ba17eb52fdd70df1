/*
 * Builds the request manager for an invoice's leads from an API service whose call type is
 * InvoiceLeadsListCall.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.InvoiceLeadsListCall;
import com.mitetro.tradie.android.ui.billing.invoicedetails.leads.InvoiceLeadsRequestManager;

public class InvoiceLeadsModule
{
    /**
     * The argument order here is the new ApiLiveData first and the service second; each call
     * creates its own ApiLiveData.
     */
    public InvoiceLeadsRequestManager getInvoiceLeadsRequestManager(ApiService<InvoiceLeadsListCall, VoidResponse> apiService)
    {
        return new InvoiceLeadsRequestManager(new ApiLiveData<>(), apiService);
    }
}
