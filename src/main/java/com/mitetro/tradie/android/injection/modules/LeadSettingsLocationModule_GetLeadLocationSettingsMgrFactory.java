/*
 * Supplies a LeadLocationSettingsMgrInterface by combining a location request manager and a
 * location persistence manager through LeadSettingsLocationModule.getLeadLocationSettingsMgr. Both
 * managers are resolved from their providers on every get() and passed to the module in that
 * order. The module's result is checked for null before it is returned.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationPersistenceMgrInterface;
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationRequestMgrInterface;
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsMgrInterface;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LeadSettingsLocationModule_GetLeadLocationSettingsMgrFactory
        implements Provider<LeadLocationSettingsMgrInterface> {

  private final LeadSettingsLocationModule module;

  /**
   * Supplies the request manager, the module's first argument.
   */
  private final Provider<LeadLocationRequestMgrInterface> requestMgrProvider;

  /**
   * Supplies the persistence manager, the module's second argument.
   */
  private final Provider<LeadLocationPersistenceMgrInterface> persistenceMgrProvider;

  public LeadSettingsLocationModule_GetLeadLocationSettingsMgrFactory(
      LeadSettingsLocationModule module, Provider<LeadLocationRequestMgrInterface> requestMgrProvider,
      Provider<LeadLocationPersistenceMgrInterface> persistenceMgrProvider) {
    this.module = module;
    this.requestMgrProvider = requestMgrProvider;
    this.persistenceMgrProvider = persistenceMgrProvider;
  }

  @Override
  public LeadLocationSettingsMgrInterface get() {
    // The request manager is resolved before the persistence manager, and both are resolved before
    // the module runs.
    return proxyGetLeadLocationSettingsMgr(module,
        requestMgrProvider.get(),
        persistenceMgrProvider.get());
  }

  public static LeadSettingsLocationModule_GetLeadLocationSettingsMgrFactory create(
      LeadSettingsLocationModule module,
      Provider<LeadLocationRequestMgrInterface> requestMgrProvider,
      Provider<LeadLocationPersistenceMgrInterface> persistenceMgrProvider) {
    return new LeadSettingsLocationModule_GetLeadLocationSettingsMgrFactory(module,
        requestMgrProvider, persistenceMgrProvider);
  }

  /**
   * Lets callers with ready instances build the settings manager directly, skipping providers.
   */
  public static LeadLocationSettingsMgrInterface proxyGetLeadLocationSettingsMgr(
      LeadSettingsLocationModule instance, LeadLocationRequestMgrInterface requestMgr,
      LeadLocationPersistenceMgrInterface mgrInterface) {
    // A null from the module fails here with the message below.
    return Preconditions.checkNotNull(
        instance.getLeadLocationSettingsMgr(requestMgr, mgrInterface),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
