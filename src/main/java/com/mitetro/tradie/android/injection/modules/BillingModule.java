/*
 * Builds the billing objects by hand: a request manager that wraps the invoice list API service,
 * and a view model built on top of that manager.
 */
package com.mitetro.tradie.android.injection.modules;

import androidx.lifecycle.MutableLiveData;

import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.tradie.android.services.networking.InvoiceListCall;
import com.mitetro.tradie.android.services.networking.InvoiceListResponse;
import com.mitetro.tradie.android.ui.billing.BillingRequestManager;
import com.mitetro.tradie.android.ui.billing.BillingViewModel;

public class BillingModule {

    /**
     * Each call gets a fresh MutableLiveData, so two view models built here never share observed
     * state.
     */
    public BillingViewModel getBillingViewModel(BillingRequestManager billingRequestManager) {
        return new BillingViewModel(billingRequestManager, new MutableLiveData<>());
    }

    /**
     * Pairs the given service with a new ApiLiveData on every call, so each manager gets its own
     * ApiLiveData.
     */
    public BillingRequestManager getBillingRequestManager(ApiService<InvoiceListCall, InvoiceListResponse> invoiceListApiService) {
        return new BillingRequestManager(invoiceListApiService,
                new ApiLiveData<>());
    }

}
