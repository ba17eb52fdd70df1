/*
 * Supplies LeadLocationPersistenceMgr instances backed by a Datastore. get asks the provider for a
 * Datastore on every call and builds a new manager from it, while the static builder takes the
 * Datastore directly.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model;

import com.stonecraft.datastore.Datastore;

import javax.inject.Provider;

public final class LeadLocationPersistenceMgr_Factory implements Provider<LeadLocationPersistenceMgr> {
  private final Provider<Datastore> dataStoreProvider;

  public LeadLocationPersistenceMgr_Factory(Provider<Datastore> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public LeadLocationPersistenceMgr get() {
    // A new manager per call; the Datastore is whatever the provider returns now.
    return new LeadLocationPersistenceMgr(dataStoreProvider.get());
  }

  public static LeadLocationPersistenceMgr_Factory create(Provider<Datastore> dataStoreProvider) {
    return new LeadLocationPersistenceMgr_Factory(dataStoreProvider);
  }

  public static LeadLocationPersistenceMgr newLeadLocationPersistenceMgr(Datastore dataStore) {
    return new LeadLocationPersistenceMgr(dataStore);
  }
}
