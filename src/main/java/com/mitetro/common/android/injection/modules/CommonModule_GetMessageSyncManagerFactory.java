/*
 * Builds a MessageSyncManager through CommonModule.getMessageSyncManager, which constructs a new
 * one on every call, so each get returns a distinct instance.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.services.messagecentre.MessageSyncManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_GetMessageSyncManagerFactory implements Provider {
  private final CommonModule module;

  public CommonModule_GetMessageSyncManagerFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public MessageSyncManager get() {
    return proxyGetMessageSyncManager(module);
  }

  public static CommonModule_GetMessageSyncManagerFactory create(CommonModule module) {
    return new CommonModule_GetMessageSyncManagerFactory(module);
  }

  /**
   * The null check cannot fail here because the module method returns a newly constructed object,
   * but the proxy keeps the same contract as the other factories.
   */
  public static MessageSyncManager proxyGetMessageSyncManager(CommonModule instance) {
    return Preconditions.checkNotNull(instance.getMessageSyncManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
