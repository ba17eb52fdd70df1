/*
 * Builds the invoice list view model from a repository and the billing request manager, and builds
 * that repository from application-wide state.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.HipApplication;
import com.mitetro.tradie.android.ui.billing.BillingRequestManager;
import com.mitetro.tradie.android.ui.billing.invoicelist.InvoiceListRepository;
import com.mitetro.tradie.android.ui.billing.invoicelist.InvoiceListViewModel;

public class InvoiceListModule
{
    /**
     * Both arguments go straight into the view model constructor, and the module adds no state of
     * its own.
     */
    public InvoiceListViewModel provideInvoiceListViewModel(InvoiceListRepository invoiceListRepository
            , BillingRequestManager billingRequestManager)
    {
        return new InvoiceListViewModel(invoiceListRepository, billingRequestManager);
    }

    /**
     * Takes the main datastore and the app context from static accessors at each call rather than
     * from injected parameters.
     */
    public InvoiceListRepository providesInvoiceListRepository()
    {
        return new InvoiceListRepository(ApplicationRegistry.getAppBinder().getMainDatastore()
                , HipApplication.getAppContext());
    }
}
