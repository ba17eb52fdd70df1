/*
 * Gives the presenter and fragment the tradie's card details and a way to load them, delegating
 * both calls to InvoicePayRequestManager.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.invoicepay;

import com.mitetro.common.android.pojo.CreditCardDetails;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.ui.viewmodels.HipViewModel;

public class InvoicePayViewModel extends HipViewModel {

    private InvoicePayRequestManager myInvoicePayRequestManager;
    private ApiLiveData<CreditCardDetails, Void> myTradieCardDetailsLiveData;

    public InvoicePayViewModel(InvoicePayRequestManager invoicePayRequestManager,
                               ApiLiveData<CreditCardDetails, Void> tradieCardDetailsLiveData) {
        myInvoicePayRequestManager = invoicePayRequestManager;
        myTradieCardDetailsLiveData = tradieCardDetailsLiveData;
    }

    /**
     * Returns the request manager's LiveData, not the instance given to this constructor; the two
     * are one object only if their provider hands out the same instance.
     */
    public ApiLiveData<CreditCardDetails, Void> getTradieCardDetails() {
        return myInvoicePayRequestManager.getTradieCardDetails();
    }

    public void loadTradieCardDetails() {
        myInvoicePayRequestManager.loadTradieCardDetails();
    }
}
