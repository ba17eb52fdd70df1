/*
 * Supplies AddLicencesViewModel instances, each built around an AddLicencesDataProvider taken from
 * the wrapped provider on every get() call. create() builds the factory, and
 * newAddLicencesViewModel() skips the provider when a data provider is already at hand.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.addlicense;

import javax.inject.Provider;

public final class AddLicencesViewModel_Factory implements Provider<AddLicencesViewModel> {
  private final Provider<AddLicencesDataProvider> addLicencesDataProvider;

  public AddLicencesViewModel_Factory(
      Provider<AddLicencesDataProvider> addLicencesDataProvider) {
    this.addLicencesDataProvider = addLicencesDataProvider;
  }

  @Override
  public AddLicencesViewModel get() {
    return new AddLicencesViewModel(addLicencesDataProvider.get());
  }

  public static AddLicencesViewModel_Factory create(
      Provider<AddLicencesDataProvider> addLicencesDataProvider) {
    return new AddLicencesViewModel_Factory(addLicencesDataProvider);
  }

  public static AddLicencesViewModel newAddLicencesViewModel(AddLicencesDataProvider addLicencesDataProvider) {
    return new AddLicencesViewModel(addLicencesDataProvider);
  }
}
