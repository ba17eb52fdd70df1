/*
 * Builds LeadLocationViewModel instances on demand from a provider of the location settings
 * manager, either through get() on a factory instance or directly through the static
 * newLeadLocationViewModel with a manager already in hand.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.viewmodel;

import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsMgrInterface;

import javax.inject.Provider;

public final class LeadLocationViewModel_Factory implements Provider<LeadLocationViewModel> {
  /**
   * Resolved anew on every get() call, so whatever scoping this provider applies decides whether
   * view models share one manager.
   */
  private final Provider<LeadLocationSettingsMgrInterface> settingsMgrProvider;

  public LeadLocationViewModel_Factory(
      Provider<LeadLocationSettingsMgrInterface> settingsMgrProvider) {
    this.settingsMgrProvider = settingsMgrProvider;
  }

  @Override
  public LeadLocationViewModel get() {
    return new LeadLocationViewModel(settingsMgrProvider.get());
  }

  public static LeadLocationViewModel_Factory create(
      Provider<LeadLocationSettingsMgrInterface> settingsMgrProvider) {
    return new LeadLocationViewModel_Factory(settingsMgrProvider);
  }

  public static LeadLocationViewModel newLeadLocationViewModel(
      LeadLocationSettingsMgrInterface settingsMgr) {
    return new LeadLocationViewModel(settingsMgr);
  }
}
