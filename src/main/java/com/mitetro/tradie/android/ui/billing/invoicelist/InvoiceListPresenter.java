/*
 * Pushes the invoice array held by the view model's LiveData to the view contract each time it
 * changes. The constructor wires the observer immediately, so the view model must exist first.
 * Loading and database subscription are started elsewhere through the view model.
 */
package com.mitetro.tradie.android.ui.billing.invoicelist;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.mitetro.common.android.ui.presenters.HipPresenter;
import com.mitetro.common.android.ui.presenters.PresenterContract;
import com.mitetro.tradie.android.pojo.Invoice;

public class InvoiceListPresenter extends HipPresenter<InvoiceListPresenter.Contract> {
    private InvoiceListViewModel myInvoiceListViewModel;
    public InvoiceListPresenter(Contract contract, InvoiceListViewModel invoiceListViewModel) {
        super(contract, invoiceListViewModel);
        myInvoiceListViewModel = invoiceListViewModel;
        init();
    }

    private void init() {
        // Observing against the presenter's lifecycle owner means LiveData only calls back while
        // that owner is active and drops the observer once it is destroyed; updateViews receives
        // null when the repository found no invoices.
        myInvoiceListViewModel.getInvoiceList().observe(getLifecycleOwner(), new Observer<Invoice[]>() {
            @Override
            public void onChanged(Invoice[] invoiceList) {
                getContract().updateViews(invoiceList);
            }
        });
    }

    // Presenter Contract interface
    public interface Contract extends PresenterContract {
        void updateViews(Invoice[] invoiceList);
        @Override
        Lifecycle getLifecycle();
    }
}
