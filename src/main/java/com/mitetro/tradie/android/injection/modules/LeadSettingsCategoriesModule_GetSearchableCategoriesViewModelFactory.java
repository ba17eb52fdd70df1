/*
 * Supplies a SearchableCategoriesViewModel by passing a SelectedCategoriesRequestMgr and an
 * AddLicencesDataProvider to LeadSettingsCategoriesModule.getSearchableCategoriesViewModel. Both
 * inputs come from providers that are queried on every get(), so each view model gets whatever
 * instances those providers return at that time. The static proxy holds the module call and null
 * check, so code that already has both inputs can skip the providers.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.tradie.android.ui.leadsettings.categories.SearchableCategoriesViewModel;
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesRequestMgr;
import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesDataProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LeadSettingsCategoriesModule_GetSearchableCategoriesViewModelFactory
        implements Provider<SearchableCategoriesViewModel> {

  private final LeadSettingsCategoriesModule module;

  /**
   * Despite the "edit" name, this supplies the SelectedCategoriesRequestMgr passed as the module's
   * first argument.
   */
  private final Provider<SelectedCategoriesRequestMgr> editCategoriesRequestMgrProvider;

  private final Provider<AddLicencesDataProvider> addLicencesDataProvider;

  public LeadSettingsCategoriesModule_GetSearchableCategoriesViewModelFactory(
      LeadSettingsCategoriesModule module,
      Provider<SelectedCategoriesRequestMgr> editCategoriesRequestMgrProvider,
      Provider<AddLicencesDataProvider> addLicencesDataProvider) {
    this.module = module;
    this.editCategoriesRequestMgrProvider = editCategoriesRequestMgrProvider;
    this.addLicencesDataProvider = addLicencesDataProvider;
  }

  @Override
  public SearchableCategoriesViewModel get() {
    // The request manager is resolved before the licences provider, and both are resolved before
    // the module runs, so a failure in either provider stops the build before the module is
    // called.
    return proxyGetSearchableCategoriesViewModel(module,
        editCategoriesRequestMgrProvider.get(),
        addLicencesDataProvider.get());
  }

  public static LeadSettingsCategoriesModule_GetSearchableCategoriesViewModelFactory create(
      LeadSettingsCategoriesModule module,
      Provider<SelectedCategoriesRequestMgr> editCategoriesRequestMgrProvider,
      Provider<AddLicencesDataProvider> addLicencesDataProvider) {
    return new LeadSettingsCategoriesModule_GetSearchableCategoriesViewModelFactory(module,
        editCategoriesRequestMgrProvider, addLicencesDataProvider);
  }

  /**
   * Lets callers with ready instances build the view model directly, skipping providers.
   */
  public static SearchableCategoriesViewModel proxyGetSearchableCategoriesViewModel(
      LeadSettingsCategoriesModule instance,
      SelectedCategoriesRequestMgr editCategoriesRequestMgr,
      AddLicencesDataProvider addLicencesDataProvider) {
    // A null view model from the module is turned into an exception carrying the message below.
    return Preconditions.checkNotNull(
        instance.getSearchableCategoriesViewModel(editCategoriesRequestMgr,
            addLicencesDataProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
