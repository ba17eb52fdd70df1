/*
 * Loads a tradie's credit card details through an ApiService and publishes them in an ApiLiveData
 * that observers read. The constructor first seeds the live data with placeholder details, then
 * hands it the service's API call. loadTradieCardDetails later runs the request, and an
 * ApiDisposableObserver receives the result together with that same live data instance, which
 * getTradieCardDetails returns.
 */
package com.mitetro.tradie.android.ui.billing.managecreditcards;

import com.mitetro.common.android.pojo.CreditCardDetails;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.utils.ApiDisposableObserver;
import com.mitetro.tradie.android.services.networking.GetCreditCardsCall;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ManageCreditCardsRequestManager {

    private ApiLiveData<CreditCardDetails, Void> myTradieCardDetailsLiveData;
    private ApiService<GetCreditCardsCall, VoidResponse> myGetCreditCardsService;

    @Inject
    public ManageCreditCardsRequestManager(ApiService<GetCreditCardsCall, VoidResponse> getCreditCardsService,
                                           ApiLiveData<CreditCardDetails, Void> tradieCardDetailsLiveData) {

        myGetCreditCardsService = getCreditCardsService;
        myTradieCardDetailsLiveData = tradieCardDetailsLiveData;

        // Seeding here means the live data already holds a value when construction ends, before
        // loadTradieCardDetails has ever run.
        setupDefaultValues();

        // The live data receives the service's API call, so both refer to the same request.
        myTradieCardDetailsLiveData.setApiCall(myGetCreditCardsService.getApiCall());
    }

    public void loadTradieCardDetails() {
        // Each call starts a new request. The request runs on an IO thread, and the observer is
        // handed the shared live data and is called on the main thread.
        myGetCreditCardsService.executeWithModelbaseObservable(CreditCardDetails.class)
                // Only ever wiring the subscriber to the main thread
                .observeOn(AndroidSchedulers.mainThread())
                // Make the executions occur on the IO thread though
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiDisposableObserver(myTradieCardDetailsLiveData));
    }

    /**
     * Returns the same instance on every call, so observers can attach before the first load.
     */
    public ApiLiveData<CreditCardDetails, Void> getTradieCardDetails() {
        return myTradieCardDetailsLiveData;
    }

    /**
     * Seeds the live data with placeholder card details.
     */
    private void setupDefaultValues() {
        ModelBase<CreditCardDetails> cardDetailsModelBase = new ModelBase<>();
        CreditCardDetails cardDetails = new CreditCardDetails();
        cardDetails.setCardNumber("xxxx xxxx xxxx xxxx");
        cardDetails.setCardHolder("Test User");
        cardDetails.setCardExpiryMonth("12");
        cardDetails.setCardExpiryYear("18");
        cardDetails.setCardType("Mastercard");
        cardDetailsModelBase.setData(cardDetails);
        myTradieCardDetailsLiveData.setValue(cardDetailsModelBase);
    }
}
