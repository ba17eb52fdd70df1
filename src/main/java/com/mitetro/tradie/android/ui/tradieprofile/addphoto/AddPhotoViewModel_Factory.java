/*
 * Builds AddPhotoViewModel objects at the moment get is called, resolving two dependencies: the
 * photo data provider and the ABN data provider from the credentials package.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto;

import com.mitetro.tradie.android.ui.tradieprofile.credentials.abn.AbnDataProvider;

import javax.inject.Provider;

public final class AddPhotoViewModel_Factory implements Provider<AddPhotoViewModel> {
  private final Provider<AddPhotoDataProvider> addPhotoDataProvider;

  private final Provider<AbnDataProvider> abnDataProvider;

  public AddPhotoViewModel_Factory(
      Provider<AddPhotoDataProvider> addPhotoDataProvider,
      Provider<AbnDataProvider> abnDataProvider) {
    this.addPhotoDataProvider = addPhotoDataProvider;
    this.abnDataProvider = abnDataProvider;
  }

  @Override
  public AddPhotoViewModel get() {
    // Java evaluates arguments left to right, so addPhotoDataProvider is resolved before
    // abnDataProvider; a null stored provider fails here with NullPointerException.
    return new AddPhotoViewModel(addPhotoDataProvider.get(), abnDataProvider.get());
  }

  public static AddPhotoViewModel_Factory create(
      Provider<AddPhotoDataProvider> addPhotoDataProvider,
      Provider<AbnDataProvider> abnDataProvider) {
    return new AddPhotoViewModel_Factory(addPhotoDataProvider, abnDataProvider);
  }

  /**
   * Accepts ready instances, so no Provider is consulted.
   */
  public static AddPhotoViewModel newAddPhotoViewModel(
      AddPhotoDataProvider addPhotoDataProvider, AbnDataProvider abnDataProvider) {
    return new AddPhotoViewModel(addPhotoDataProvider, abnDataProvider);
  }
}
