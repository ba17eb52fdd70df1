/*
 * Builds a ManageCreditCardsRequestManager from the credit-cards ApiService it is given.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.GetCreditCardsCall;
import com.mitetro.tradie.android.ui.billing.managecreditcards.ManageCreditCardsRequestManager;

public class ManageCreditCardsModule {
    public ManageCreditCardsRequestManager getManageCreditCardsRequestManager(ApiService<GetCreditCardsCall, VoidResponse> getCreditCardsService){
        // Each call pairs the service with a new ApiLiveData, so separate managers never share
        // live data.
        return new ManageCreditCardsRequestManager(getCreditCardsService, new ApiLiveData<>());
    }
}
