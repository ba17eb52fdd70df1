/*
 * Builds SearchableCategoriesViewModel from three dependencies: a CategoriesSearcher, a
 * selected-categories request manager and a licences data provider. get() resolves all three
 * providers on each call and passes the results in that order, while create and
 * newSearchableCategoriesViewModel offer the provider-backed and the direct path respectively.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories;

import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesDataProvider;

import javax.inject.Provider;

public final class SearchableCategoriesViewModel_Factory
    implements Provider<SearchableCategoriesViewModel> {
  /**
   * Supplies the CategoriesSearcher the view model searches through; the field's type, not its
   * name, fixes what gets injected.
   */
  private final Provider<CategoriesSearcher> searchableCategoriesRepoMgrProvider;

  private final Provider<SelectedCategoriesRequestMgr> selectedCategoriesRequestMgrProvider;

  /**
   * Unlike the other two fields, this one has no Provider suffix in its name, yet it still holds a
   * Provider that is resolved on each get().
   */
  private final Provider<AddLicencesDataProvider> addLicencesDataProvider;

  public SearchableCategoriesViewModel_Factory(
      Provider<CategoriesSearcher> searchableCategoriesRepoMgrProvider,
      Provider<SelectedCategoriesRequestMgr> selectedCategoriesRequestMgrProvider,
      Provider<AddLicencesDataProvider> addLicencesDataProvider) {
    this.searchableCategoriesRepoMgrProvider = searchableCategoriesRepoMgrProvider;
    this.selectedCategoriesRequestMgrProvider = selectedCategoriesRequestMgrProvider;
    this.addLicencesDataProvider = addLicencesDataProvider;
  }

  @Override
  public SearchableCategoriesViewModel get() {
    // Providers are resolved left to right, searcher first, and a new view model is built on each
    // call.
    return new SearchableCategoriesViewModel(
        searchableCategoriesRepoMgrProvider.get(),
        selectedCategoriesRequestMgrProvider.get(),
        addLicencesDataProvider.get());
  }

  public static SearchableCategoriesViewModel_Factory create(
      Provider<CategoriesSearcher> searchableCategoriesRepoMgrProvider,
      Provider<SelectedCategoriesRequestMgr> selectedCategoriesRequestMgrProvider,
      Provider<AddLicencesDataProvider> addLicencesDataProvider) {
    return new SearchableCategoriesViewModel_Factory(
        searchableCategoriesRepoMgrProvider,
        selectedCategoriesRequestMgrProvider,
        addLicencesDataProvider);
  }

  public static SearchableCategoriesViewModel newSearchableCategoriesViewModel(
      CategoriesSearcher searchableCategoriesRepoMgr,
      SelectedCategoriesRequestMgr selectedCategoriesRequestMgr,
      AddLicencesDataProvider addLicencesDataProvider) {
    return new SearchableCategoriesViewModel(
        searchableCategoriesRepoMgr, selectedCategoriesRequestMgr, addLicencesDataProvider);
  }
}
