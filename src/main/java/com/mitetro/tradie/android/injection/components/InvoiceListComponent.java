/*
 * Exposes the invoice list view model to callers.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.tradie.android.ui.billing.invoicelist.InvoiceListViewModel;

public interface InvoiceListComponent {
    InvoiceListViewModel getInvoiceListViewModel();
}
