/*
 * Builds InvoicePayRequestManager instances for Dagger from two providers. get pulls a service and
 * a LiveData from the providers on every call and passes them to the constructor, so each call
 * yields a new manager that has already published its placeholder card. create wraps the
 * providers, and newInvoicePayRequestManager builds a manager from ready-made arguments without
 * any provider.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.invoicepay;

import com.mitetro.common.android.pojo.CreditCardDetails;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.GetCreditCardsCall;

import javax.inject.Provider;

public final class InvoicePayRequestManager_Factory implements Provider<InvoicePayRequestManager> {
  private final Provider<ApiService<GetCreditCardsCall, VoidResponse>> getCreditCardsServiceProvider;

  private final Provider<ApiLiveData<CreditCardDetails, Void>> tradieCardDetailsLiveDataProvider;

  public InvoicePayRequestManager_Factory(
      Provider<ApiService<GetCreditCardsCall, VoidResponse>> getCreditCardsServiceProvider,
      Provider<ApiLiveData<CreditCardDetails, Void>> tradieCardDetailsLiveDataProvider) {
    this.getCreditCardsServiceProvider = getCreditCardsServiceProvider;
    this.tradieCardDetailsLiveDataProvider = tradieCardDetailsLiveDataProvider;
  }

  @Override
  public InvoicePayRequestManager get() {
    // Whether the two arguments are shared with other objects depends on how the providers are
    // scoped, not on this factory.
    return new InvoicePayRequestManager(getCreditCardsServiceProvider.get(), tradieCardDetailsLiveDataProvider.get());
  }

  /**
   * Static entry point used in place of the constructor; it does no caching of its own.
   */
  public static InvoicePayRequestManager_Factory create(
      Provider<ApiService<GetCreditCardsCall, VoidResponse>> getCreditCardsServiceProvider,
      Provider<ApiLiveData<CreditCardDetails, Void>> tradieCardDetailsLiveDataProvider) {
    return new InvoicePayRequestManager_Factory(getCreditCardsServiceProvider, tradieCardDetailsLiveDataProvider);
  }

  /** Proxies {@link InvoicePayRequestManager#InvoicePayRequestManager(ApiService, ApiLiveData)}. */
  public static InvoicePayRequestManager newInvoicePayRequestManager(
      ApiService<GetCreditCardsCall, VoidResponse> getCreditCardsService,
      ApiLiveData<CreditCardDetails, Void> tradieCardDetailsLiveData) {
    return new InvoicePayRequestManager(getCreditCardsService, tradieCardDetailsLiveData);
  }
}
