/*
 * Builds SelectedCategoriesViewModel from a selected-categories repository manager, a
 * selected-categories request manager and a licences data provider. Each get() resolves the three
 * providers in that order and constructs a new view model; create wraps providers in a factory,
 * and newSelectedCategoriesViewModel accepts instances already resolved.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories;

import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesDataProvider;

import javax.inject.Provider;

public final class SelectedCategoriesViewModel_Factory
    implements Provider<SelectedCategoriesViewModel> {
  private final Provider<SelectedCategoriesRepoMgr> selectedCategoriesRepoMgrProvider;

  /**
   * Resolved to a request manager on each call here, whereas the request manager's own factory
   * keeps its API services lazy behind providers.
   */
  private final Provider<SelectedCategoriesRequestMgr> selectedCategoriesRequestMgrProvider;

  /**
   * Resolved to an AddLicencesDataProvider on every get(); SearchableCategoriesViewModel takes the
   * same dependency type, so both view models draw from one binding.
   */
  private final Provider<AddLicencesDataProvider> addLicencesDataProvider;

  public SelectedCategoriesViewModel_Factory(
      Provider<SelectedCategoriesRepoMgr> selectedCategoriesRepoMgrProvider,
      Provider<SelectedCategoriesRequestMgr> selectedCategoriesRequestMgrProvider,
      Provider<AddLicencesDataProvider> addLicencesDataProvider) {
    this.selectedCategoriesRepoMgrProvider = selectedCategoriesRepoMgrProvider;
    this.selectedCategoriesRequestMgrProvider = selectedCategoriesRequestMgrProvider;
    this.addLicencesDataProvider = addLicencesDataProvider;
  }

  @Override
  public SelectedCategoriesViewModel get() {
    // Argument order follows the constructor: repository manager, then request manager, then
    // licences data provider.
    return new SelectedCategoriesViewModel(
        selectedCategoriesRepoMgrProvider.get(),
        selectedCategoriesRequestMgrProvider.get(),
        addLicencesDataProvider.get());
  }

  public static SelectedCategoriesViewModel_Factory create(
      Provider<SelectedCategoriesRepoMgr> selectedCategoriesRepoMgrProvider,
      Provider<SelectedCategoriesRequestMgr> selectedCategoriesRequestMgrProvider,
      Provider<AddLicencesDataProvider> addLicencesDataProvider) {
    return new SelectedCategoriesViewModel_Factory(
        selectedCategoriesRepoMgrProvider,
        selectedCategoriesRequestMgrProvider,
        addLicencesDataProvider);
  }

  public static SelectedCategoriesViewModel newSelectedCategoriesViewModel(
      SelectedCategoriesRepoMgr selectedCategoriesRepoMgr,
      SelectedCategoriesRequestMgr selectedCategoriesRequestMgr,
      AddLicencesDataProvider addLicencesDataProvider) {
    return new SelectedCategoriesViewModel(
        selectedCategoriesRepoMgr,
        selectedCategoriesRequestMgr,
        addLicencesDataProvider);
  }
}
