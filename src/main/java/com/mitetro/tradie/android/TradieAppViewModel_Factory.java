/*
 * Provider that builds a new TradieAppViewModel on each get, asking its inner provider for a
 * DunningNotificationDataProvider at that moment. create wraps a given provider.
 * newTradieAppViewModel builds straight from a data provider that has already been obtained, and
 * get delegates to it.
 */
package com.mitetro.tradie.android;

import com.mitetro.tradie.android.ui.dunning.DunningNotificationDataProvider;

import javax.inject.Provider;

public final class TradieAppViewModel_Factory implements Provider<TradieAppViewModel> {
  private final Provider<DunningNotificationDataProvider> dunningNotificationDataProvider;

  public TradieAppViewModel_Factory(
      Provider<DunningNotificationDataProvider> dunningNotificationDataProvider) {
    this.dunningNotificationDataProvider = dunningNotificationDataProvider;
  }

  @Override
  public TradieAppViewModel get() {
    // The inner provider is asked again on every get, so each view model receives whatever that
    // provider returns at the time.
    return newTradieAppViewModel(dunningNotificationDataProvider.get());
  }

  public static TradieAppViewModel_Factory create(
      Provider<DunningNotificationDataProvider> dunningNotificationDataProvider) {
    return new TradieAppViewModel_Factory(dunningNotificationDataProvider);
  }

  public static TradieAppViewModel newTradieAppViewModel(
      DunningNotificationDataProvider dunningNotificationDataProvider) {
    return new TradieAppViewModel(dunningNotificationDataProvider);
  }
}
