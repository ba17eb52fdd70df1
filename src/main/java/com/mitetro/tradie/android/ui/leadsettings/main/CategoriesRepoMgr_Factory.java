/*
 * Supplies CategoriesRepoMgr instances, each built from a Datastore fetched from the wrapped
 * provider at get() time. newCategoriesRepoMgr() builds one directly from a Datastore the caller
 * already holds.
 */
package com.mitetro.tradie.android.ui.leadsettings.main;

import com.stonecraft.datastore.Datastore;

import javax.inject.Provider;

public final class CategoriesRepoMgr_Factory implements Provider<CategoriesRepoMgr> {
  private final Provider<Datastore> dataStoreProvider;

  public CategoriesRepoMgr_Factory(Provider<Datastore> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public CategoriesRepoMgr get() {
    return new CategoriesRepoMgr(dataStoreProvider.get());
  }

  public static CategoriesRepoMgr_Factory create(Provider<Datastore> dataStoreProvider) {
    return new CategoriesRepoMgr_Factory(dataStoreProvider);
  }

  public static CategoriesRepoMgr newCategoriesRepoMgr(Datastore dataStore) {
    return new CategoriesRepoMgr(dataStore);
  }
}
