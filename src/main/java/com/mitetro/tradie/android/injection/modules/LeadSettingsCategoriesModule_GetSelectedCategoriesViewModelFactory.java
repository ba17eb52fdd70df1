/*
 * Supplies a SelectedCategoriesViewModel by passing a SelectedCategoriesRequestMgr, an
 * AddLicencesDataProvider and a SelectedCategoriesRepoMgr to
 * LeadSettingsCategoriesModule.getSelectedCategoriesViewModel. All three inputs are resolved from
 * their providers on every get(), so each view model receives whatever instances those providers
 * return at that moment. The static proxy performs the module call and null check for callers that
 * already hold the three instances.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesRepoMgr;
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesRequestMgr;
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesViewModel;
import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesDataProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LeadSettingsCategoriesModule_GetSelectedCategoriesViewModelFactory
        implements Provider<SelectedCategoriesViewModel> {

  private final LeadSettingsCategoriesModule module;

  /**
   * Supplies the request manager passed as the module's first argument, despite its "edit" name.
   */
  private final Provider<SelectedCategoriesRequestMgr> editCategoriesRequestMgrProvider;

  private final Provider<AddLicencesDataProvider> addLicencesDataProvider;

  /**
   * Third dependency, resolved last on each get().
   */
  private final Provider<SelectedCategoriesRepoMgr> selectedCategoriesRepoMgrProvider;

  public LeadSettingsCategoriesModule_GetSelectedCategoriesViewModelFactory(
      LeadSettingsCategoriesModule module,
      Provider<SelectedCategoriesRequestMgr> editCategoriesRequestMgrProvider,
      Provider<AddLicencesDataProvider> addLicencesDataProvider,
      Provider<SelectedCategoriesRepoMgr> selectedCategoriesRepoMgrProvider) {
    this.module = module;
    this.editCategoriesRequestMgrProvider = editCategoriesRequestMgrProvider;
    this.addLicencesDataProvider = addLicencesDataProvider;
    this.selectedCategoriesRepoMgrProvider = selectedCategoriesRepoMgrProvider;
  }

  @Override
  public SelectedCategoriesViewModel get() {
    // The three providers are resolved left to right before the module runs; if any of them
    // throws, no view model is built.
    return proxyGetSelectedCategoriesViewModel(module,
        editCategoriesRequestMgrProvider.get(),
        addLicencesDataProvider.get(), selectedCategoriesRepoMgrProvider.get());
  }

  /**
   * The last parameter is a provider even though its name drops the "Provider" suffix.
   */
  public static LeadSettingsCategoriesModule_GetSelectedCategoriesViewModelFactory create(
      LeadSettingsCategoriesModule module,
      Provider<SelectedCategoriesRequestMgr> editCategoriesRequestMgrProvider,
      Provider<AddLicencesDataProvider> addLicencesDataProvider,
      Provider<SelectedCategoriesRepoMgr> selectedCategoriesRepoMgr) {
    return new LeadSettingsCategoriesModule_GetSelectedCategoriesViewModelFactory(module,
        editCategoriesRequestMgrProvider, addLicencesDataProvider, selectedCategoriesRepoMgr);
  }

  /**
   * The argument order request manager, licences provider, repo manager must match the module
   * method's parameters.
   */
  public static SelectedCategoriesViewModel proxyGetSelectedCategoriesViewModel(
      LeadSettingsCategoriesModule instance,
      SelectedCategoriesRequestMgr editCategoriesRequestMgr,
      AddLicencesDataProvider provider, SelectedCategoriesRepoMgr selectedCategoriesRepoMgr) {
    // A null view model from the module is rejected with the message below.
    return Preconditions.checkNotNull(
        instance.getSelectedCategoriesViewModel(editCategoriesRequestMgr, provider,
            selectedCategoriesRepoMgr),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
