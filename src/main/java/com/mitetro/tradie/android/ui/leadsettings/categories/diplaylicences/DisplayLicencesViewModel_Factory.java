/*
 * Supplies DisplayLicencesViewModel instances backed by the same AddLicencesDataProvider type the
 * add-licence screen uses, so displaying and adding licences go through one data class. create()
 * builds the factory, and newDisplayLicencesViewModel() takes a data provider directly.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.diplaylicences;

import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesDataProvider;

import javax.inject.Provider;

public final class DisplayLicencesViewModel_Factory implements Provider<DisplayLicencesViewModel> {
  private final Provider<AddLicencesDataProvider> addLicencesDataProvider;

  public DisplayLicencesViewModel_Factory(
      Provider<AddLicencesDataProvider> addLicencesDataProvider) {
    this.addLicencesDataProvider = addLicencesDataProvider;
  }

  @Override
  public DisplayLicencesViewModel get() {
    // A new view model is built on each call, pulling a data provider from the wrapped provider
    // each time.
    return new DisplayLicencesViewModel(addLicencesDataProvider.get());
  }

  public static DisplayLicencesViewModel_Factory create(
      Provider<AddLicencesDataProvider> addLicencesDataProvider) {
    return new DisplayLicencesViewModel_Factory(addLicencesDataProvider);
  }

  public static DisplayLicencesViewModel newDisplayLicencesViewModel(AddLicencesDataProvider addLicencesDataProvider) {
    return new DisplayLicencesViewModel(addLicencesDataProvider);
  }
}
