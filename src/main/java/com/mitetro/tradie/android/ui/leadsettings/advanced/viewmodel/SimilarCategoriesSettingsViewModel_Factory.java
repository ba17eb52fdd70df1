/*
 * Supplies SimilarCategoriesSettingsViewModel instances through javax.inject. get builds a new
 * view model on each call, using whatever LeadCategoriesSettingsMgr the stored provider returns at
 * that moment. create wraps a provider into a factory, and the static builder makes a view model
 * straight from a manager with no provider involved.
 */
package com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel;

import com.mitetro.tradie.android.ui.leadsettings.categories.LeadCategoriesSettingsMgr;

import javax.inject.Provider;

public final class SimilarCategoriesSettingsViewModel_Factory implements Provider<SimilarCategoriesSettingsViewModel> {
  private final Provider<LeadCategoriesSettingsMgr> settingsManagerProvider;

  public SimilarCategoriesSettingsViewModel_Factory(
      Provider<LeadCategoriesSettingsMgr> settingsManagerProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public SimilarCategoriesSettingsViewModel get() {
    // Nothing is cached: every call asks the provider again and returns a new view model.
    return new SimilarCategoriesSettingsViewModel(settingsManagerProvider.get());
  }

  public static SimilarCategoriesSettingsViewModel_Factory create(
      Provider<LeadCategoriesSettingsMgr> settingsManagerProvider) {
    return new SimilarCategoriesSettingsViewModel_Factory(settingsManagerProvider);
  }

  /**
   * Skips the provider, so the caller decides exactly which manager instance the view model gets.
   */
  public static SimilarCategoriesSettingsViewModel newSimilarCategoriesSettingsViewModel(
      LeadCategoriesSettingsMgr settingsManager) {
    return new SimilarCategoriesSettingsViewModel(settingsManager);
  }
}
