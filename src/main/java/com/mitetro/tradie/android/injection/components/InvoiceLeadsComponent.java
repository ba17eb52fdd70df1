/*
 * Declares a single accessor that yields an InvoiceLeadsViewModel to code holding this component.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.tradie.android.ui.billing.invoicedetails.leads.InvoiceLeadsViewModel;

public interface InvoiceLeadsComponent {

    InvoiceLeadsViewModel getInvoiceLeadsViewModel();

}
