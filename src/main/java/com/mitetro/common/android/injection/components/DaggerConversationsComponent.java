/*
 * Supplies a ConversationsViewModel built from a caller-supplied ConversationsModule, which must
 * be given to the Builder before build.
 */
package com.mitetro.common.android.injection.components;

import com.mitetro.common.android.injection.modules.ConversationsModule;
import com.mitetro.common.android.injection.modules.ConversationsModule_ProvideConversationsRepositoryFactory;
import com.mitetro.common.android.injection.modules.ConversationsModule_ProvideConversationsViewModelFactory;
import com.mitetro.common.android.ui.messagecentre.ConversationsViewModel;

import dagger.internal.Preconditions;

public final class DaggerConversationsComponent implements ConversationsComponent {
  private final ConversationsModule conversationsModule;

  private DaggerConversationsComponent(ConversationsModule conversationsModuleParam) {
    this.conversationsModule = conversationsModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Nothing is cached: every call asks the module for a repository and passes it straight into the
   * view model provider, so two calls make two repository requests and two view model requests.
   */
  @Override
  public ConversationsViewModel conversationsViewModel() {
    return ConversationsModule_ProvideConversationsViewModelFactory.proxyProvideConversationsViewModel(
        conversationsModule,
        ConversationsModule_ProvideConversationsRepositoryFactory.proxyProvideConversationsRepository(
            conversationsModule));
  }

  public static final class Builder {
    private ConversationsModule conversationsModule;

    private Builder() {}

    public Builder conversationsModule(ConversationsModule conversationsModule) {
      this.conversationsModule = Preconditions.checkNotNull(conversationsModule);
      return this;
    }

    /**
     * ConversationsModule has no fallback, so builder().build() without conversationsModule(...)
     * throws IllegalStateException; the setter itself throws NullPointerException when given null.
     */
    public ConversationsComponent build() {
      if (conversationsModule == null) {
        throw new IllegalStateException(
            ConversationsModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerConversationsComponent(conversationsModule);
    }
  }
}
