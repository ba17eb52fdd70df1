/*
 * Builds EditPhotoViewModel objects whose only dependency is AddPhotoDataProvider, resolved from
 * its Provider on each get call.
 */
package com.mitetro.tradie.android.ui.tradieprofile.addphoto;

import javax.inject.Provider;

public final class EditPhotoViewModel_Factory implements Provider<EditPhotoViewModel> {
  private final Provider<AddPhotoDataProvider> addPhotoDataProvider;

  public EditPhotoViewModel_Factory(Provider<AddPhotoDataProvider> addPhotoDataProvider) {
    this.addPhotoDataProvider = addPhotoDataProvider;
  }

  @Override
  public EditPhotoViewModel get() {
    // Each view model gets whatever the binding returns, a shared or a fresh data provider
    // depending on its scope.
    return new EditPhotoViewModel(addPhotoDataProvider.get());
  }

  public static EditPhotoViewModel_Factory create(
      Provider<AddPhotoDataProvider> addPhotoDataProvider) {
    return new EditPhotoViewModel_Factory(addPhotoDataProvider);
  }

  public static EditPhotoViewModel newEditPhotoViewModel(AddPhotoDataProvider addPhotoDataProvider) {
    return new EditPhotoViewModel(addPhotoDataProvider);
  }
}
