/*
 * Supplies AcceptedQuoteDataProvider instances from one provider of the ApiService that pairs
 * GetAcceptedQuoteCall with VoidResponse; create builds the factory and get delegates to
 * newAcceptedQuoteDataProvider.
 */
package com.mitetro.tradie.android.ui.partnership.payment;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.partnership.payment.GetAcceptedQuoteCall;

import javax.inject.Provider;

public final class AcceptedQuoteDataProvider_Factory implements Provider<AcceptedQuoteDataProvider> {
  private final Provider<ApiService<GetAcceptedQuoteCall, VoidResponse>> getAcceptedQuoteApiServiceProvider;

  public AcceptedQuoteDataProvider_Factory(
      Provider<ApiService<GetAcceptedQuoteCall, VoidResponse>> getAcceptedQuoteApiServiceProvider) {
    this.getAcceptedQuoteApiServiceProvider = getAcceptedQuoteApiServiceProvider;
  }

  @Override
  public AcceptedQuoteDataProvider get() {
    return newAcceptedQuoteDataProvider(getAcceptedQuoteApiServiceProvider);
  }

  public static AcceptedQuoteDataProvider_Factory create(
      Provider<ApiService<GetAcceptedQuoteCall, VoidResponse>> getAcceptedQuoteApiServiceProvider) {
    return new AcceptedQuoteDataProvider_Factory(getAcceptedQuoteApiServiceProvider);
  }

  /**
   * Same wiring as get, for callers that already hold the service provider.
   */
  public static AcceptedQuoteDataProvider newAcceptedQuoteDataProvider(
      Provider<ApiService<GetAcceptedQuoteCall, VoidResponse>> getAcceptedQuoteApiServiceProvider) {
    return new AcceptedQuoteDataProvider(getAcceptedQuoteApiServiceProvider);
  }
}
