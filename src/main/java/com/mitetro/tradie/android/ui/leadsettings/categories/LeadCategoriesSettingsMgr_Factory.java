/*
 * Assembles LeadCategoriesSettingsMgr from a selected-categories request manager and a categories
 * repository manager, each pulled from its provider when get() is called.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories;

import com.mitetro.tradie.android.ui.leadsettings.main.ICategoriesRepoMgr;

import javax.inject.Provider;

public final class LeadCategoriesSettingsMgr_Factory implements Provider<LeadCategoriesSettingsMgr> {
  private final Provider<SelectedCategoriesRequestMgr> requestMgrProvider;

  /**
   * Typed as the ICategoriesRepoMgr interface, so whichever implementation is bound to it becomes
   * the manager's persistence dependency.
   */
  private final Provider<ICategoriesRepoMgr> persistenceMgrProvider;

  public LeadCategoriesSettingsMgr_Factory(
      Provider<SelectedCategoriesRequestMgr> requestMgrProvider,
      Provider<ICategoriesRepoMgr> persistenceMgrProvider) {
    this.requestMgrProvider = requestMgrProvider;
    this.persistenceMgrProvider = persistenceMgrProvider;
  }

  @Override
  public LeadCategoriesSettingsMgr get() {
    // The request manager is resolved before the repository manager, and a fresh
    // LeadCategoriesSettingsMgr is returned per call.
    return new LeadCategoriesSettingsMgr(requestMgrProvider.get(), persistenceMgrProvider.get());
  }

  public static LeadCategoriesSettingsMgr_Factory create(
      Provider<SelectedCategoriesRequestMgr> requestMgrProvider,
      Provider<ICategoriesRepoMgr> persistenceMgrProvider) {
    return new LeadCategoriesSettingsMgr_Factory(requestMgrProvider, persistenceMgrProvider);
  }

  /**
   * Serves callers that already hold both dependencies; nothing is resolved or cached on this
   * path.
   */
  public static LeadCategoriesSettingsMgr newLeadCategoriesSettingsMgr(
      SelectedCategoriesRequestMgr requestMgr, ICategoriesRepoMgr persistenceMgr) {
    return new LeadCategoriesSettingsMgr(requestMgr, persistenceMgr);
  }
}
