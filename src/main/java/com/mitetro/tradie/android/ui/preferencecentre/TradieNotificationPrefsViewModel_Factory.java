/*
 * Builds TradieNotificationPrefsViewModel objects by resolving the data-provider dependency at
 * construction time, so each view model receives a concrete TradieNotificationPrefsDataProvider
 * rather than a provider of one.
 */
package com.mitetro.tradie.android.ui.preferencecentre;

import javax.inject.Provider;

public final class TradieNotificationPrefsViewModel_Factory
    implements Provider<TradieNotificationPrefsViewModel> {
  private final Provider<TradieNotificationPrefsDataProvider> dataProvider;

  public TradieNotificationPrefsViewModel_Factory(
      Provider<TradieNotificationPrefsDataProvider> dataProvider) {
    this.dataProvider = dataProvider;
  }

  @Override
  public TradieNotificationPrefsViewModel get() {
    // The data provider is requested on every call; whether two view models share it depends on
    // the binding behind dataProvider.
    return new TradieNotificationPrefsViewModel(dataProvider.get());
  }

  public static TradieNotificationPrefsViewModel_Factory create(
      Provider<TradieNotificationPrefsDataProvider> dataProvider) {
    return new TradieNotificationPrefsViewModel_Factory(dataProvider);
  }

  /**
   * Takes an already-built data provider, bypassing Provider lookup.
   */
  public static TradieNotificationPrefsViewModel newTradieNotificationPrefsViewModel(
      TradieNotificationPrefsDataProvider dataProvider) {
    return new TradieNotificationPrefsViewModel(dataProvider);
  }
}
