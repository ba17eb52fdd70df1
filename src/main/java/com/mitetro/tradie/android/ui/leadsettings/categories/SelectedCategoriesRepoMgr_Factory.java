/*
 * Supplies SelectedCategoriesRepoMgr instances over a Datastore, resolving the Datastore provider
 * on each get() call; newSelectedCategoriesRepoMgr builds one directly from a Datastore already
 * held.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories;

import com.stonecraft.datastore.Datastore;

import javax.inject.Provider;

public final class SelectedCategoriesRepoMgr_Factory
    implements Provider<SelectedCategoriesRepoMgr> {
  /**
   * Stored as given without a null check, so a missing provider fails only later, with a
   * NullPointerException inside get().
   */
  private final Provider<Datastore> dataStoreProvider;

  public SelectedCategoriesRepoMgr_Factory(Provider<Datastore> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public SelectedCategoriesRepoMgr get() {
    return new SelectedCategoriesRepoMgr(dataStoreProvider.get());
  }

  public static SelectedCategoriesRepoMgr_Factory create(Provider<Datastore> dataStoreProvider) {
    return new SelectedCategoriesRepoMgr_Factory(dataStoreProvider);
  }

  public static SelectedCategoriesRepoMgr newSelectedCategoriesRepoMgr(Datastore dataStore) {
    return new SelectedCategoriesRepoMgr(dataStore);
  }
}
