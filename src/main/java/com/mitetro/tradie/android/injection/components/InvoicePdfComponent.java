/*
 * Exposes the view model behind the invoice PDF view.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.tradie.android.ui.billing.invoicedetails.viewPdf.InvoicePdfViewModel;

public interface InvoicePdfComponent
{
    InvoicePdfViewModel invoicePdfViewModel();
}
