/*
 * Supplies ManageCreditCardsRequestManager instances through a javax.inject Provider. It holds one
 * provider for the credit-card ApiService and one for the card-details ApiLiveData. Each get()
 * asks both providers for a value and builds a new request manager from them. The static helpers
 * build either the factory or the manager directly.
 */
package com.mitetro.tradie.android.ui.billing.managecreditcards;

import com.mitetro.common.android.pojo.CreditCardDetails;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.GetCreditCardsCall;

import javax.inject.Provider;

public final class ManageCreditCardsRequestManager_Factory implements Provider<ManageCreditCardsRequestManager> {
  private final Provider<ApiService<GetCreditCardsCall, VoidResponse>> getCreditCardsServiceProvider;

  private final Provider<ApiLiveData<CreditCardDetails, Void>> tradieCardDetailsLiveDataProvider;

  public ManageCreditCardsRequestManager_Factory(
      Provider<ApiService<GetCreditCardsCall, VoidResponse>> getCreditCardsServiceProvider,
      Provider<ApiLiveData<CreditCardDetails, Void>> tradieCardDetailsLiveDataProvider) {
    this.getCreditCardsServiceProvider = getCreditCardsServiceProvider;
    this.tradieCardDetailsLiveDataProvider = tradieCardDetailsLiveDataProvider;
  }

  @Override
  public ManageCreditCardsRequestManager get() {
    // Builds a new manager on every call. Whether managers share a service or live data depends on
    // what the two providers return.
    return new ManageCreditCardsRequestManager(getCreditCardsServiceProvider.get(), tradieCardDetailsLiveDataProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get() is called.
   */
  public static ManageCreditCardsRequestManager_Factory create(
      Provider<ApiService<GetCreditCardsCall, VoidResponse>> getCreditCardsServiceProvider,
      Provider<ApiLiveData<CreditCardDetails, Void>> tradieCardDetailsLiveDataProvider) {
    return new ManageCreditCardsRequestManager_Factory(getCreditCardsServiceProvider, tradieCardDetailsLiveDataProvider);
  }

  /**
   * Bypasses the providers and passes the given service and live data straight to the constructor,
   * which also seeds that live data with placeholder details.
   */
  public static ManageCreditCardsRequestManager newManageCreditCardsRequestManager(
      ApiService<GetCreditCardsCall, VoidResponse> getCreditCardsService,
      ApiLiveData<CreditCardDetails, Void> tradieCardDetailsLiveData) {
    return new ManageCreditCardsRequestManager(getCreditCardsService, tradieCardDetailsLiveData);
  }
}
