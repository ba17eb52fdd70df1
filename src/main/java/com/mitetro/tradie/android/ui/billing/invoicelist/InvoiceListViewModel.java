/*
 * Gives the screen two invoice sources: the repository's database-backed LiveData, and the
 * BillingRequestManager's API LiveData together with its load request. Every call passes straight
 * through. subscribe and fetchInvoiceList feed the database LiveData, while loadInvoiceList starts
 * the request whose result arrives on getInvoiceListAPI.
 */
package com.mitetro.tradie.android.ui.billing.invoicelist;

import androidx.lifecycle.MutableLiveData;

import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.ui.viewmodels.HipViewModel;
import com.mitetro.tradie.android.pojo.Invoice;
import com.mitetro.tradie.android.pojo.InvoiceListData;
import com.mitetro.tradie.android.ui.billing.BillingRequestManager;

public class InvoiceListViewModel extends HipViewModel {
    private InvoiceListRepository myInvoiceListRepository;
    private BillingRequestManager myBillingRequestManager;

    public InvoiceListViewModel(InvoiceListRepository invoiceListRepository, BillingRequestManager billingRequestManager){
        myInvoiceListRepository = invoiceListRepository;
        myBillingRequestManager = billingRequestManager;
    }

    public void subscribe(){
        myInvoiceListRepository.subscribeToDatabase();
    }

    /**
     * Returns the repository's single instance, so every caller observes the same LiveData.
     */
    public MutableLiveData<Invoice[]> getInvoiceList() {
        return myInvoiceListRepository.getInvoicesFromDB();
    }

    public void fetchInvoiceList() {
        myInvoiceListRepository.fetchInvoiceList();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // When the view model is discarded, the repository is told to end its database observation
        // through onFinish.
        myInvoiceListRepository.onFinish();
    }

    public void loadInvoiceList() {
        myBillingRequestManager.loadInvoiceList();
    }

    public ApiLiveData<InvoiceListData, Void> getInvoiceListAPI() {
        return myBillingRequestManager.getInvoiceList();
    }
}
