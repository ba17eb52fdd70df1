/*
 * Produces a ConversationsRepository on each get by calling
 * ConversationsModule.provideConversationsRepository. That method constructs a new repository over
 * the main Datastore taken from the application registry. The static proxy rejects a null result
 * with a NullPointerException.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.ui.messagecentre.ConversationsRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationsModule_ProvideConversationsRepositoryFactory implements Provider {
  private final ConversationsModule module;

  public ConversationsModule_ProvideConversationsRepositoryFactory(ConversationsModule module) {
    this.module = module;
  }

  @Override
  public ConversationsRepository get() {
    return proxyProvideConversationsRepository(module);
  }

  /**
   * Does the same as the constructor; both keep the module for every later get.
   */
  public static ConversationsModule_ProvideConversationsRepositoryFactory create(
      ConversationsModule module) {
    return new ConversationsModule_ProvideConversationsRepositoryFactory(module);
  }

  public static ConversationsRepository proxyProvideConversationsRepository(
      ConversationsModule instance) {
    return Preconditions.checkNotNull(instance.provideConversationsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
