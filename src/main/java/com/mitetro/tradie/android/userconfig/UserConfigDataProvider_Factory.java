/*
 * Supplies UserConfigDataProvider objects through javax.inject's Provider interface. It holds a
 * provider of the ApiService that performs the user-config call and passes that provider along in
 * get() and newUserConfigDataProvider.
 */
package com.mitetro.tradie.android.userconfig;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.tradie.android.services.networking.userconfig.UserConfigCall;
import com.mitetro.tradie.android.services.networking.userconfig.UserConfigResponse;

import javax.inject.Provider;

public final class UserConfigDataProvider_Factory implements Provider<UserConfigDataProvider> {
  private final Provider<ApiService<UserConfigCall, UserConfigResponse>> getUserConfigApiServiceProvider;

  public UserConfigDataProvider_Factory(
      Provider<ApiService<UserConfigCall, UserConfigResponse>> getUserConfigApiServiceProvider) {
    this.getUserConfigApiServiceProvider = getUserConfigApiServiceProvider;
  }

  @Override
  public UserConfigDataProvider get() {
    // Unlike the other factories, this one hands over the provider itself without calling get() on
    // it. UserConfigDataProvider therefore decides when, and how often, to obtain an ApiService
    // instance.
    return newUserConfigDataProvider(getUserConfigApiServiceProvider);
  }

  public static UserConfigDataProvider_Factory create(
      Provider<ApiService<UserConfigCall, UserConfigResponse>> getUserConfigApiServiceProvider) {
    return new UserConfigDataProvider_Factory(getUserConfigApiServiceProvider);
  }

  public static UserConfigDataProvider newUserConfigDataProvider(
      Provider<ApiService<UserConfigCall, UserConfigResponse>> getUserConfigApiService) {
    return new UserConfigDataProvider(getUserConfigApiService);
  }
}
