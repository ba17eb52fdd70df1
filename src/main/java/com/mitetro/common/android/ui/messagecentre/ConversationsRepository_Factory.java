/*
 * Supplies ConversationsRepository instances for injection, building a new one on each get from a
 * Datastore taken from the wrapped provider. Because every new repository registers itself with
 * MessageMgr, each instance needs its own onFinish call.
 */
package com.mitetro.common.android.ui.messagecentre;

import com.stonecraft.datastore.Datastore;

import javax.inject.Provider;

public final class ConversationsRepository_Factory implements Provider<ConversationsRepository> {
  private final Provider<Datastore> dsProvider;

  public ConversationsRepository_Factory(Provider<Datastore> dsProvider) {
    this.dsProvider = dsProvider;
  }

  @Override
  public ConversationsRepository get() {
    return newConversationsRepository(dsProvider.get());
  }

  public static ConversationsRepository_Factory create(Provider<Datastore> dsProvider) {
    return new ConversationsRepository_Factory(dsProvider);
  }

  public static ConversationsRepository newConversationsRepository(Datastore ds) {
    return new ConversationsRepository(ds);
  }
}
