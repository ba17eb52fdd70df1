/*
 * Exposes the view model used to pay an invoice.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.tradie.android.ui.billing.invoicedetails.invoicepay.InvoicePayViewModel;

public interface InvoicePayComponent {
    InvoicePayViewModel getInvoicePayViewModel();
}
