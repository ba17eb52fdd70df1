package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.GetCreditCardsCall;
import com.mitetro.tradie.android.ui.billing.invoicedetails.invoicepay.InvoicePayRequestManager;

public class InvoicePayModule {

    /**
     * Builds an InvoicePayRequestManager with its dependencies
     * fulfilled.
     *
     * @param getCreditCardsService A reference to the service needed to make network requests.
     * @return The built InvoicePayRequestManager
     */
    public InvoicePayRequestManager getInvoicePayRequestManager(ApiService<GetCreditCardsCall, VoidResponse> getCreditCardsService)
    {
        // A new ApiLiveData for each manager keeps that manager's results separate from every
        // other instance.
        return new InvoicePayRequestManager(getCreditCardsService, new ApiLiveData<>());
    }
}
