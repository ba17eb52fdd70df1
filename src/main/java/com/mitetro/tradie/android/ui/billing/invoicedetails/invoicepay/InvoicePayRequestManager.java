/*
 * Loads the tradie's saved card from the API into an ApiLiveData that the view model exposes. The
 * constructor publishes a placeholder card first and then links the LiveData to the service's API
 * call. loadTradieCardDetails runs the request on the IO scheduler and delivers the result on the
 * main thread to an ApiDisposableObserver wrapping that LiveData.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.invoicepay;

import com.mitetro.common.android.pojo.CreditCardDetails;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.utils.ApiDisposableObserver;
import com.mitetro.tradie.android.services.networking.GetCreditCardsCall;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InvoicePayRequestManager {

    private ApiService<GetCreditCardsCall, VoidResponse> myGetCreditCardsService;
    private ApiLiveData<CreditCardDetails, Void> myTradieCardDetailsLiveData;

    public InvoicePayRequestManager(ApiService<GetCreditCardsCall, VoidResponse> getCreditCardsService,
                                    ApiLiveData<CreditCardDetails, Void> tradieCardDetailsLiveData) {
        myGetCreditCardsService = getCreditCardsService;
        myTradieCardDetailsLiveData = tradieCardDetailsLiveData;

        // The placeholder is published before the API call is linked, so an observer attached
        // before the request finishes first receives that placeholder.
        setupDefaultValues();

        myTradieCardDetailsLiveData.setApiCall(myGetCreditCardsService.getApiCall());
    }

    public void loadTradieCardDetails() {
        // Every call starts a new request; nothing here cancels or merges a request already in
        // flight.
        myGetCreditCardsService.executeWithModelbaseObservable(CreditCardDetails.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiDisposableObserver(myTradieCardDetailsLiveData));
    }

    public ApiLiveData<CreditCardDetails, Void> getTradieCardDetails() {
        return myTradieCardDetailsLiveData;
    }

    // Placeholder card published until the real details arrive
    private void setupDefaultValues() {
        // Only the data is set on this ModelBase; whether it counts as successful depends on
        // ModelBase's defaults, and that decides whether the presenter shows the placeholder card
        // or hides the panel.
        ModelBase<CreditCardDetails> modelBase = new ModelBase<>();
        CreditCardDetails creditCardDetails = new CreditCardDetails();
        creditCardDetails.setCardNumber("xxxx xxxx xxxx xxxx");
        creditCardDetails.setCardHolder("Test User");
        creditCardDetails.setCardExpiryMonth("12");
        creditCardDetails.setCardExpiryYear("18");
        creditCardDetails.setCardType("Mastercard");
        modelBase.setData(creditCardDetails);

        myTradieCardDetailsLiveData.setValue(modelBase);
    }
}
