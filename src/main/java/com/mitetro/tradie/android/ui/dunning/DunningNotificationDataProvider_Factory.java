/*
 * Supplies DunningNotificationDataProvider instances through a javax.inject Provider, holding a
 * provider for the ApiService that fetches the dunning notification status.
 */
package com.mitetro.tradie.android.ui.dunning;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.dunning.GetDunningNotificationStatusCall;

import javax.inject.Provider;

public final class DunningNotificationDataProvider_Factory implements Provider<DunningNotificationDataProvider> {
  private final Provider<ApiService<GetDunningNotificationStatusCall, VoidResponse>> getDunningStatusProvider;

  public DunningNotificationDataProvider_Factory(
      Provider<ApiService<GetDunningNotificationStatusCall, VoidResponse>> getDunningStatusProvider) {
    this.getDunningStatusProvider = getDunningStatusProvider;
  }

  @Override
  public DunningNotificationDataProvider get() {
    // Unlike the credit card factories, the service Provider is passed through without calling
    // get(). DunningNotificationDataProvider receives the provider itself rather than a resolved
    // ApiService.
    return new DunningNotificationDataProvider(getDunningStatusProvider);
  }

  public static DunningNotificationDataProvider_Factory create(
      Provider<ApiService<GetDunningNotificationStatusCall, VoidResponse>> getDunningStatusProvider) {
    return new DunningNotificationDataProvider_Factory(getDunningStatusProvider);
  }

  public static DunningNotificationDataProvider newDunningNotificationDataProvider(
      Provider<ApiService<GetDunningNotificationStatusCall, VoidResponse>> getDunningStatusProvider) {
    // Same construction as get(), but it takes the provider as an argument instead of using the
    // held field.
    return new DunningNotificationDataProvider(getDunningStatusProvider);
  }
}
