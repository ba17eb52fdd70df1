/*
 * Builds a ConversationsViewModel on each get. It first asks the repository provider for a
 * ConversationsRepository, then hands it to ConversationsModule.provideConversationsViewModel,
 * which wraps it in a new view model. If the provider is
 * ConversationsModule_ProvideConversationsRepositoryFactory, each view model gets its own new
 * repository, because that factory builds one per call.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.ui.messagecentre.ConversationsRepository;
import com.mitetro.common.android.ui.messagecentre.ConversationsViewModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationsModule_ProvideConversationsViewModelFactory implements Provider {
  private final ConversationsModule module;

  /**
   * Called once per get; this factory caches neither the repository nor the view model it returns.
   */
  private final Provider<ConversationsRepository> repositoryProvider;

  public ConversationsModule_ProvideConversationsViewModelFactory(ConversationsModule module,
      Provider<ConversationsRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ConversationsViewModel get() {
    return proxyProvideConversationsViewModel(module, repositoryProvider.get());
  }

  public static ConversationsModule_ProvideConversationsViewModelFactory create(
      ConversationsModule module, Provider<ConversationsRepository> repositoryProvider) {
    return new ConversationsModule_ProvideConversationsViewModelFactory(module, repositoryProvider);
  }

  /**
   * Only the view model is null-checked here; the repository is passed through as received.
   */
  public static ConversationsViewModel proxyProvideConversationsViewModel(
      ConversationsModule instance, ConversationsRepository repository) {
    return Preconditions.checkNotNull(instance.provideConversationsViewModel(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
