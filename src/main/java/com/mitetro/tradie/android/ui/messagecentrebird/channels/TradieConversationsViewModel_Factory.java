/*
 * Creates TradieConversationsViewModel instances in one of two ways. get asks the stored provider
 * for a TradieMessagesDataProvider on each call. newTradieConversationsViewModel wraps a data
 * provider the caller already holds.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.channels;

import com.mitetro.tradie.android.ui.messagecentrebird.TradieMessagesDataProvider;

import javax.inject.Provider;

public final class TradieConversationsViewModel_Factory
    implements Provider {
  private final Provider<TradieMessagesDataProvider> dataProvider;

  public TradieConversationsViewModel_Factory(
      Provider<TradieMessagesDataProvider> dataProvider) {
    this.dataProvider = dataProvider;
  }

  /**
   * The provider is queried inside get, not in the constructor. If it returns new objects, each
   * view model gets its own data provider.
   */
  @Override
  public TradieConversationsViewModel get() {
    return new TradieConversationsViewModel(dataProvider.get());
  }

  public static TradieConversationsViewModel_Factory create(
      Provider<TradieMessagesDataProvider> dataProvider) {
    return new TradieConversationsViewModel_Factory(dataProvider);
  }

  public static TradieConversationsViewModel newTradieConversationsViewModel(
      TradieMessagesDataProvider dataProvider) {
    return new TradieConversationsViewModel(dataProvider);
  }
}
