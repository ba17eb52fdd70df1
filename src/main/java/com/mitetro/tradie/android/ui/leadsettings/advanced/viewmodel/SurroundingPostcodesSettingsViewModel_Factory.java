/*
 * Supplies SurroundingPostcodesSettingsViewModel instances through javax.inject. get builds a new
 * view model on each call from the LeadLocationSettingsMgr that the provider returns at that
 * moment. create wraps a provider, and the static builder takes a manager directly.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel;

import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsMgr;

import javax.inject.Provider;

public final class SurroundingPostcodesSettingsViewModel_Factory implements Provider<SurroundingPostcodesSettingsViewModel> {
  private final Provider<LeadLocationSettingsMgr> settingsManagerProvider;

  public SurroundingPostcodesSettingsViewModel_Factory(
      Provider<LeadLocationSettingsMgr> settingsManagerProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public SurroundingPostcodesSettingsViewModel get() {
    // The manager is fetched at call time, so a provider handing out one shared manager makes
    // every view model share it, while one that makes new objects gives each its own.
    return new SurroundingPostcodesSettingsViewModel(settingsManagerProvider.get());
  }

  public static SurroundingPostcodesSettingsViewModel_Factory create(
      Provider<LeadLocationSettingsMgr> settingsManagerProvider) {
    return new SurroundingPostcodesSettingsViewModel_Factory(settingsManagerProvider);
  }

  /**
   * Direct construction for callers that already hold a manager rather than a provider.
   */
  public static SurroundingPostcodesSettingsViewModel newSurroundingPostcodesSettingsViewModel(
      LeadLocationSettingsMgr settingsManager) {
    return new SurroundingPostcodesSettingsViewModel(settingsManager);
  }
}
