/*
 * Binds the billing view model's outstanding invoice list to a view contract. The observer is
 * registered in the constructor with the contract as lifecycle owner, so updates reach the view
 * only while that lifecycle is active. Each update picks the single- or multi-invoice display from
 * the list size.
 */
package com.mitetro.tradie.android.ui.paywall;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.mitetro.common.android.ui.presenters.HipPresenter;
import com.mitetro.common.android.ui.presenters.PresenterContract;
import com.mitetro.tradie.android.pojo.Invoice;
import com.mitetro.tradie.android.ui.billing.BillingViewModel;

import java.util.List;

public class OutstandingInvoicePresenter extends HipPresenter<OutstandingInvoicePresenter.Contract> {

    private final Contract myContract;
    private final BillingViewModel myViewModel;

    public OutstandingInvoicePresenter(Contract contract, BillingViewModel viewModel) {
        super(contract, viewModel);

        myContract = contract;
        myViewModel = viewModel;

        registerObservers();
    }

    private void registerObservers() {
        myViewModel.getOutstandingInvoiceListLiveData().observe(myContract, new Observer<List<Invoice>>() {

            @Override
            public void onChanged(@Nullable List<Invoice> invoices) {
                if (invoices != null) {
                    // Exactly one invoice shows its details; any other size, including an empty
                    // list, shows the count, so an empty list gives showMultiInvoice(0). A null
                    // list is ignored.
                    if(invoices.size() == 1){
                        myContract.showSingleInvoice(invoices.get(0));
                    }
                    else{
                        myContract.showMultiInvoice(invoices.size());
                    }
                }
            }
        });
    }

    /**
     * Implemented by OutstandingInvoiceFragment; getLifecycle gives the lifecycle the observer is
     * tied to.
     */
    public interface Contract extends PresenterContract {

        void showSingleInvoice(Invoice invoice);

        void showMultiInvoice(int outstandingInvoiceCount);

        Lifecycle getLifecycle();
    }
}
