/*
 * Builds MessagesViewModel objects for one channel. The Builder collects the channel URL and an
 * AppMessageDataProvider, adds a default MessagesModule and constructs the component. The
 * constructor stores those inputs and then runs initialize, which sets up the ApiService provider
 * for EnsureChannelCall and VoidResponse. Each getMessagesViewModel call then assembles a fresh
 * view model from three parts: a MessagesDataProvider made by the module, the stored URL, and an
 * EnsureChannelDataProvider wrapping that ApiService provider.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
import com.mitetro.common.android.services.networking.messagecentre.EnsureChannelCall;
import com.mitetro.common.android.services.networking.messagecentre.EnsureChannelCall_Factory;
import com.mitetro.common.android.ui.messagecentrebird.AppMessageDataProvider;
import com.mitetro.common.android.ui.messagecentrebird.MessagesDataProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerMessagesComponent implements MessagesComponent {
  /**
   * Not final because initialize assigns it after the other fields are set;
   * getEnsureChannelDataProvider depends on it being non-null.
   */
  private Provider<ApiService<EnsureChannelCall, VoidResponse>> apiServiceProvider;

  private final AppMessageDataProvider withDataProvider;

  private final MessagesModule messagesModule;

  private final String withChannelUrl;

  private DaggerMessagesComponent(MessagesModule messagesModuleParam, String withChannelUrlParam,
      AppMessageDataProvider withDataProviderParam) {
    this.withDataProvider = withDataProviderParam;
    this.messagesModule = messagesModuleParam;
    this.withChannelUrl = withChannelUrlParam;
    // Runs inside the constructor so apiServiceProvider is set before any accessor on the finished
    // component can be called.
    initialize(messagesModuleParam, withChannelUrlParam, withDataProviderParam);

  }

  public static MessagesComponent.Builder builder() {
    return new Builder();
  }

  private MessagesDataProvider getMessagesDataProvider() {
    // Goes through the module's @Provides method with a null check, so a null from
    // getMessageSyncManager fails here with a NullPointerException instead of reaching the view
    // model.
    return MessagesModule_GetMessageSyncManagerFactory.proxyGetMessageSyncManager(messagesModule,
        withDataProvider);
  }

  private EnsureChannelDataProvider getEnsureChannelDataProvider() {
    return new EnsureChannelDataProvider(apiServiceProvider);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final MessagesModule messagesModuleParam,
      final String withChannelUrlParam, final AppMessageDataProvider withDataProviderParam) {

    // Combines the EnsureChannelCall and VoidResponse factories into one ApiService provider,
    // which every EnsureChannelDataProvider created by this component shares.
    this.apiServiceProvider = ApiService_Factory.create(EnsureChannelCall_Factory.create() , VoidResponse_Factory.create()) ;
  }


  @Override
  public MessagesViewModel getMessagesViewModel() {
    // No scoping: each call yields a new view model with newly created data providers.
    return new MessagesViewModel(getMessagesDataProvider(), withChannelUrl, getEnsureChannelDataProvider());
  }

  private static final class Builder implements MessagesComponent.Builder {
    private MessagesModule messagesModule;

    private String withChannelUrl;

    private AppMessageDataProvider withDataProvider;

    @Override
    public Builder withChannelUrl(String channelUrl) {
      this.withChannelUrl = Preconditions.checkNotNull(channelUrl);
      return this;
    }

    @Override
    public Builder withDataProvider(AppMessageDataProvider dataProvider) {
      this.withDataProvider = Preconditions.checkNotNull(dataProvider);
      return this;
    }

    @Override
    public MessagesComponent build() {
      // The builder has no setter for messagesModule, so this default instance is always the one
      // used.
      if (messagesModule == null) {
        this.messagesModule = new MessagesModule();
      }
      // Throws IllegalStateException if withChannelUrl or withDataProvider was never called; the
      // setters already reject null values through checkNotNull.
      Preconditions.checkBuilderRequirement(withChannelUrl, String.class);
      Preconditions.checkBuilderRequirement(withDataProvider, AppMessageDataProvider.class);
      return new DaggerMessagesComponent(messagesModule, withChannelUrl, withDataProvider);
    }
  }
}
