/*
 * Produces AbnDataProvider instances from three ApiService providers: one fetching an ABN, one for
 * the DoE ABN list call, and one adding an ABN. The factory only stores the providers and forwards
 * them, unresolved, to the AbnDataProvider constructor. No network service is created at
 * construction time.
 */
package com.mitetro.tradie.android.ui.tradieprofile.credentials.abn;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.partnership.payment.GetDoeAbnListCall;
import com.mitetro.tradie.android.services.networking.profile.credentials.AddAbnCall;
import com.mitetro.tradie.android.services.networking.profile.credentials.GetAbnCall;
import com.mitetro.tradie.android.services.networking.profile.credentials.GetAbnResponse;

import javax.inject.Provider;

/**
 * Holds no state beyond the three providers, so a single factory can be reused to make any number
 * of data providers.
 */
public final class AbnDataProvider_Factory implements Provider<AbnDataProvider> {
  private final Provider<ApiService<GetAbnCall, GetAbnResponse>> getAbnApiServiceProvider;

  /**
   * Both this field and the add-ABN field carry VoidResponse results but differ in their call
   * type. The generic parameters therefore keep the two from being swapped at compile time.
   */
  private final Provider<ApiService<GetDoeAbnListCall, VoidResponse>> getDoeAbnServiceProvider;

  private final Provider<ApiService<AddAbnCall, VoidResponse>> addAbnApiServiceProvider;

  public AbnDataProvider_Factory(
      Provider<ApiService<GetAbnCall, GetAbnResponse>> getAbnApiServiceProvider,
      Provider<ApiService<GetDoeAbnListCall, VoidResponse>> getDoeAbnServiceProvider,
      Provider<ApiService<AddAbnCall, VoidResponse>> addAbnApiServiceProvider) {
    this.getAbnApiServiceProvider = getAbnApiServiceProvider;
    this.getDoeAbnServiceProvider = getDoeAbnServiceProvider;
    this.addAbnApiServiceProvider = addAbnApiServiceProvider;
  }

  /**
   * A new AbnDataProvider is built per call, and the same three provider objects are shared across
   * all of them.
   */
  @Override
  public AbnDataProvider get() {
    // Argument order must match the constructor: the get-ABN service, then the DoE list service,
    // then the add-ABN service.
    return new AbnDataProvider(
        getAbnApiServiceProvider,
        getDoeAbnServiceProvider,
        addAbnApiServiceProvider);
  }

  public static AbnDataProvider_Factory create(
      Provider<ApiService<GetAbnCall, GetAbnResponse>> getAbnApiServiceProvider,
      Provider<ApiService<GetDoeAbnListCall, VoidResponse>> getDoeAbnServiceProvider,
      Provider<ApiService<AddAbnCall, VoidResponse>> addAbnApiServiceProvider) {
    return new AbnDataProvider_Factory(
        getAbnApiServiceProvider, getDoeAbnServiceProvider, addAbnApiServiceProvider);
  }

  /**
   * Mirrors get() but takes the providers as arguments instead of using fields, so it needs no
   * factory instance.
   */
  public static AbnDataProvider newAbnDataProvider(
      Provider<ApiService<GetAbnCall, GetAbnResponse>> getAbnApiServiceProvider,
      Provider<ApiService<GetDoeAbnListCall, VoidResponse>> getDoeAbnServiceProvider,
      Provider<ApiService<AddAbnCall, VoidResponse>> addAbnApiServiceProvider) {
    return new AbnDataProvider(
        getAbnApiServiceProvider, getDoeAbnServiceProvider, addAbnApiServiceProvider);
  }
}
