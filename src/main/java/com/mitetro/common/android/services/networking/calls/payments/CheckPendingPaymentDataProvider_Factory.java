/*
 * Supplies CheckPendingPaymentDataProvider instances to dependency injection. It passes the
 * constructor the provider of ApiService<CheckPendingPaymentCall, VoidResponse>, not a service
 * built from it. The data provider therefore decides when, and how many times, it obtains a
 * service.
 */
package com.mitetro.common.android.services.networking.calls.payments;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;

import javax.inject.Provider;

public final class CheckPendingPaymentDataProvider_Factory
    implements Provider<CheckPendingPaymentDataProvider> {
  private final Provider<ApiService<CheckPendingPaymentCall, VoidResponse>>
      checkPendingPaymentApiProvider;

  public CheckPendingPaymentDataProvider_Factory(
      Provider<ApiService<CheckPendingPaymentCall, VoidResponse>>
          checkPendingPaymentApiProvider) {
    this.checkPendingPaymentApiProvider = checkPendingPaymentApiProvider;
  }

  @Override
  public CheckPendingPaymentDataProvider get() {
    // Every get() builds a new data provider, and all of them share the same service provider.
    return new CheckPendingPaymentDataProvider(checkPendingPaymentApiProvider);
  }

  public static CheckPendingPaymentDataProvider_Factory create(
      Provider<ApiService<CheckPendingPaymentCall, VoidResponse>>
          checkPendingPaymentApiProvider) {
    return new CheckPendingPaymentDataProvider_Factory(checkPendingPaymentApiProvider);
  }

  /**
   * Proxies {@link
   * CheckPendingPaymentDataProvider#CheckPendingPaymentDataProvider(Provider)}.
   */
  public static CheckPendingPaymentDataProvider newCheckPendingPaymentDataProvider(
      Provider<ApiService<CheckPendingPaymentCall, VoidResponse>> aCheckPendingPaymentApiProvider) {
    // Builds the object the same way get() does, but takes the provider from the caller, so no
    // factory instance is needed.
    return new CheckPendingPaymentDataProvider(aCheckPendingPaymentApiProvider);
  }
}
