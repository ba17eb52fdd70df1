/*
 * Supplies LeadSettingsViewModel instances that combine an area settings manager and a categories
 * settings manager. get() resolves both providers on each call, while the static
 * newLeadSettingsViewModel takes managers the caller already holds.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.viewmodel;

import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsMgrInterface;
import com.mitetro.tradie.android.ui.leadsettings.categories.LeadCategoriesSettingsMgr;

import javax.inject.Provider;

public final class LeadSettingsViewModel_Factory implements Provider<LeadSettingsViewModel> {
  private final Provider<LeadLocationSettingsMgrInterface> areaSettingsMgrProvider;

  private final Provider<LeadCategoriesSettingsMgr> categoriesSettingsMgrProvider;

  /**
   * Providers are stored without a check, so a null one surfaces only as a NullPointerException
   * when get() dereferences it.
   */
  public LeadSettingsViewModel_Factory(
      Provider<LeadLocationSettingsMgrInterface> areaSettingsMgrProvider,
      Provider<LeadCategoriesSettingsMgr> categoriesSettingsMgrProvider) {
    this.areaSettingsMgrProvider = areaSettingsMgrProvider;
    this.categoriesSettingsMgrProvider = categoriesSettingsMgrProvider;
  }

  @Override
  public LeadSettingsViewModel get() {
    // Java evaluates arguments left to right, so the area manager is resolved before the
    // categories manager on each call, and each call builds a new view model.
    return new LeadSettingsViewModel(
        areaSettingsMgrProvider.get(), categoriesSettingsMgrProvider.get());
  }

  public static LeadSettingsViewModel_Factory create(
      Provider<LeadLocationSettingsMgrInterface> areaSettingsMgrProvider,
      Provider<LeadCategoriesSettingsMgr> categoriesSettingsMgrProvider) {
    return new LeadSettingsViewModel_Factory(areaSettingsMgrProvider, categoriesSettingsMgrProvider);
  }

  public static LeadSettingsViewModel newLeadSettingsViewModel(
      LeadLocationSettingsMgrInterface areaSettingsMgr,
      LeadCategoriesSettingsMgr categoriesSettingsMgr) {
    return new LeadSettingsViewModel(areaSettingsMgr, categoriesSettingsMgr);
  }
}
