/*
 * Gives the manage credit card screen access to card details by forwarding both of its calls to an
 * injected ManageCreditCardsRequestManager.
 */
package com.mitetro.tradie.android.ui.billing.managecreditcards;

import com.mitetro.common.android.pojo.CreditCardDetails;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.ui.viewmodels.HipViewModel;

import javax.inject.Inject;

/**
 * The view model that can be used by the manage credit card view
 */
public class ManageCreditCardsViewModel extends HipViewModel {

    private ManageCreditCardsRequestManager myManageCreditCardsRequestManager;

    @Inject
    public ManageCreditCardsViewModel(ManageCreditCardsRequestManager manageCreditCardsRequestManager) {
        myManageCreditCardsRequestManager = manageCreditCardsRequestManager;
    }

    /**
     * The manager returns the same live data object on each call, so observe it once and call
     * loadTradieCardDetails to start a request.
     */
    public ApiLiveData<CreditCardDetails, Void> getTradieCardDetails() {
        return myManageCreditCardsRequestManager.getTradieCardDetails();
    }

    /**
     * Starts a new request each time it is called; it returns nothing, and its outcome goes to the
     * observer holding the live data from getTradieCardDetails.
     */
    public void loadTradieCardDetails() {
        myManageCreditCardsRequestManager.loadTradieCardDetails();
    }
}
