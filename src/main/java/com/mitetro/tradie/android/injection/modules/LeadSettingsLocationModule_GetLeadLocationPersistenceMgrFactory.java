/*
 * Supplies a LeadLocationPersistenceMgrInterface by passing a Datastore to
 * LeadSettingsLocationModule.getLeadLocationPersistenceMgr. The Datastore is read from
 * dataStoreProvider on every get(), and the result is checked for null before it is returned.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationPersistenceMgrInterface;
import com.stonecraft.datastore.Datastore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LeadSettingsLocationModule_GetLeadLocationPersistenceMgrFactory
        implements Provider<LeadLocationPersistenceMgrInterface> {

  private final LeadSettingsLocationModule module;

  /**
   * Queried once per get() rather than once at construction.
   */
  private final Provider<Datastore> dataStoreProvider;

  public LeadSettingsLocationModule_GetLeadLocationPersistenceMgrFactory(
      LeadSettingsLocationModule module, Provider<Datastore> dataStoreProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public LeadLocationPersistenceMgrInterface get() {
    // Resolving the Datastore happens before the module call, so a provider failure means the
    // module is never reached.
    return proxyGetLeadLocationPersistenceMgr(module, dataStoreProvider.get());
  }

  public static LeadSettingsLocationModule_GetLeadLocationPersistenceMgrFactory create(
      LeadSettingsLocationModule module, Provider<Datastore> dataStoreProvider) {
    return new LeadSettingsLocationModule_GetLeadLocationPersistenceMgrFactory(module,
        dataStoreProvider);
  }

  public static LeadLocationPersistenceMgrInterface proxyGetLeadLocationPersistenceMgr(
      LeadSettingsLocationModule instance, Datastore dataStore) {
    // Throws with the message below if the module returns null.
    return Preconditions.checkNotNull(instance.getLeadLocationPersistenceMgr(dataStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
