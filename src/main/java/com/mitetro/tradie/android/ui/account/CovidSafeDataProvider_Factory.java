/*
 * Provider that builds a CovidSafeDataProvider from a provider of the COVID-safe status API
 * service. It hands the provider itself to the constructor instead of calling get(), so the data
 * provider decides when, and how often, a service instance is obtained. create() wraps the
 * provider in a factory, and newCovidSafeDataProvider() builds directly from it.
 */
package com.mitetro.tradie.android.ui.account;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.covidsafe.GetCovidSafeStatusCall;

import javax.inject.Provider;

public final class CovidSafeDataProvider_Factory implements Provider<CovidSafeDataProvider> {
  private final Provider<ApiService<GetCovidSafeStatusCall, VoidResponse>> getCovidSafeStatusProvider;
  
  public CovidSafeDataProvider_Factory(
      Provider<ApiService<GetCovidSafeStatusCall, VoidResponse>> getCovidSafeStatusProvider) {
    this.getCovidSafeStatusProvider = getCovidSafeStatusProvider;
  }

  @Override
  public CovidSafeDataProvider get() {
    // Each call makes a new CovidSafeDataProvider; nothing is cached here.
    return newCovidSafeDataProvider(getCovidSafeStatusProvider);
  }

  public static CovidSafeDataProvider_Factory create(
      Provider<ApiService<GetCovidSafeStatusCall, VoidResponse>> getCovidSafeStatusProvider) {
    return new CovidSafeDataProvider_Factory(getCovidSafeStatusProvider);
  }

  public static CovidSafeDataProvider newCovidSafeDataProvider(
      Provider<ApiService<GetCovidSafeStatusCall, VoidResponse>> getCovidSafeStatusProvider) {
    return new CovidSafeDataProvider(getCovidSafeStatusProvider);
  }
}
