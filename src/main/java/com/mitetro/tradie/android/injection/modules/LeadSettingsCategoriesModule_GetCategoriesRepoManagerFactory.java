/*
 * Supplies an ICategoriesRepoMgr by passing a Datastore to
 * LeadSettingsCategoriesModule.getCategoriesRepoManager. The Datastore is read from
 * dataStoreProvider on every get(), and the module's result is checked for null before it is
 * returned.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.tradie.android.ui.leadsettings.main.ICategoriesRepoMgr;
import com.stonecraft.datastore.Datastore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LeadSettingsCategoriesModule_GetCategoriesRepoManagerFactory
        implements Provider<ICategoriesRepoMgr> {

  private final LeadSettingsCategoriesModule module;

  /**
   * Queried once per get(), so the module may receive a different Datastore on each call if the
   * provider returns different ones.
   */
  private final Provider<Datastore> dataStoreProvider;

  public LeadSettingsCategoriesModule_GetCategoriesRepoManagerFactory(
      LeadSettingsCategoriesModule module, Provider<Datastore> dataStoreProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public ICategoriesRepoMgr get() {
    // The Datastore is resolved first, then handed to the static proxy that does the module call
    // and the null check.
    return proxyGetCategoriesRepoManager(module, dataStoreProvider.get());
  }

  public static LeadSettingsCategoriesModule_GetCategoriesRepoManagerFactory create(
      LeadSettingsCategoriesModule module, Provider<Datastore> dataStoreProvider) {
    return new LeadSettingsCategoriesModule_GetCategoriesRepoManagerFactory(module,
        dataStoreProvider);
  }

  public static ICategoriesRepoMgr proxyGetCategoriesRepoManager(
      LeadSettingsCategoriesModule instance, Datastore datastore) {
    // Throws with the message below if the module returns null.
    return Preconditions.checkNotNull(instance.getCategoriesRepoManager(datastore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
