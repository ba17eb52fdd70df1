/*
 * Supplies MessagesViewModel instances from three providers: the messages data source, the channel
 * URL and the ensure-channel data provider. The get method resolves all three on every call. The
 * newMessagesViewModel method takes values that are already resolved, and create only wraps the
 * providers in a factory.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages;

import com.mitetro.common.android.ui.messagecentrebird.MessagesDataProvider;

import javax.inject.Provider;

public final class MessagesViewModel_Factory implements Provider<MessagesViewModel> {
  private final Provider<MessagesDataProvider> messagesDataProvider;

  private final Provider<String> channelUrlProvider;

  private final Provider<EnsureChannelDataProvider> ensureChannelDataProvider;

  public MessagesViewModel_Factory(Provider<MessagesDataProvider> messagesDataProvider,
      Provider<String> channelUrlProvider,
      Provider<EnsureChannelDataProvider> ensureChannelDataProvider) {
    this.messagesDataProvider = messagesDataProvider;
    this.channelUrlProvider = channelUrlProvider;
    this.ensureChannelDataProvider = ensureChannelDataProvider;
  }

  @Override
  public MessagesViewModel get() {
    // Arguments are resolved in the order messages data, URL, then ensure-channel provider,
    // matching the MessagesViewModel constructor; each get yields a new view model.
    return new MessagesViewModel(
        messagesDataProvider.get(),
        channelUrlProvider.get(),
        ensureChannelDataProvider.get());
  }

  public static MessagesViewModel_Factory create(
      Provider<MessagesDataProvider> messagesDataProvider,
      Provider<String> channelUrlProvider,
      Provider<EnsureChannelDataProvider> ensureChannelDataProvider) {
    return new MessagesViewModel_Factory(messagesDataProvider, channelUrlProvider, ensureChannelDataProvider);
  }

  public static MessagesViewModel newMessagesViewModel(MessagesDataProvider messagesDataProvider,
      String channelUrl, EnsureChannelDataProvider ensureChannelDataProvider) {
    return new MessagesViewModel(messagesDataProvider, channelUrl, ensureChannelDataProvider);
  }
}
