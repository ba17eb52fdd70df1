package com.mitetro.tradie.android.injection.modules;

import androidx.lifecycle.MutableLiveData;

import com.mitetro.tradie.android.ui.billing.invoicedetails.viewPdf.InvoicePdfFileRequestManager;

public class InvoicePdfModule
{
    /**
     * Builds an InvoicePdfFileRequestManager with its dependencies
     * fulfilled.
     *
     * @return The built InvoicePdfFileRequestManager
     */
    public InvoicePdfFileRequestManager getInvoicePdfFileRequestManager()
    {
        // The only dependency is its own new MutableLiveData, so every manager observes separate
        // state.
        return new InvoicePdfFileRequestManager(new MutableLiveData<>());
    }
}
