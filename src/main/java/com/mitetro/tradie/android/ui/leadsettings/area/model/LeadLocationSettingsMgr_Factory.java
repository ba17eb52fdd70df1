/*
 * Supplies LeadLocationSettingsMgr instances through javax.inject by pairing a request manager and
 * a persistence manager, each typed by its interface. Any implementations the providers return can
 * therefore be plugged in. get resolves both on every call, while the static builder takes ready
 * instances.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model;

import javax.inject.Provider;

public final class LeadLocationSettingsMgr_Factory implements Provider<LeadLocationSettingsMgr> {
  private final Provider<LeadLocationRequestMgrInterface> requestMgrProvider;

  private final Provider<LeadLocationPersistenceMgrInterface> persistenceMgrProvider;

  public LeadLocationSettingsMgr_Factory(Provider<LeadLocationRequestMgrInterface> requestMgrProvider,
      Provider<LeadLocationPersistenceMgrInterface> persistenceMgrProvider) {
    this.requestMgrProvider = requestMgrProvider;
    this.persistenceMgrProvider = persistenceMgrProvider;
  }

  @Override
  public LeadLocationSettingsMgr get() {
    // Both providers are asked on every call, the request manager first, then the persistence
    // manager, and a new settings manager is built from the two results.
    return new LeadLocationSettingsMgr(requestMgrProvider.get(), persistenceMgrProvider.get());
  }

  public static LeadLocationSettingsMgr_Factory create(
      Provider<LeadLocationRequestMgrInterface> requestMgrProvider,
      Provider<LeadLocationPersistenceMgrInterface> persistenceMgrProvider) {
    return new LeadLocationSettingsMgr_Factory(requestMgrProvider, persistenceMgrProvider);
  }

  /**
   * Builds from instances the caller already holds, without going through any provider.
   */
  public static LeadLocationSettingsMgr newLeadLocationSettingsMgr(
      LeadLocationRequestMgrInterface requestMgr, LeadLocationPersistenceMgrInterface persistenceMgr) {
    return new LeadLocationSettingsMgr(requestMgr, persistenceMgr);
  }
}
