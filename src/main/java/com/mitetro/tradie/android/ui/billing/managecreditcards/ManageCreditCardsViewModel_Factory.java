/*
 * Supplies ManageCreditCardsViewModel instances through a javax.inject Provider. On each get() it
 * resolves a request manager from the held provider and passes it to the view model's constructor.
 * The static helpers create the factory, or build a view model from a manager already in hand.
 */
package com.mitetro.tradie.android.ui.billing.managecreditcards;

import javax.inject.Provider;

public final class ManageCreditCardsViewModel_Factory implements Provider<ManageCreditCardsViewModel> {
  private final Provider<ManageCreditCardsRequestManager> manageCreditCardsRequestManagerProvider;

  public ManageCreditCardsViewModel_Factory(
      Provider<ManageCreditCardsRequestManager> manageCreditCardsRequestManagerProvider) {
    this.manageCreditCardsRequestManagerProvider = manageCreditCardsRequestManagerProvider;
  }

  @Override
  public ManageCreditCardsViewModel get() {
    // Each call builds a fresh view model. The request manager it receives is whatever the
    // provider returns, whether new or reused.
    return new ManageCreditCardsViewModel(manageCreditCardsRequestManagerProvider.get());
  }

  public static ManageCreditCardsViewModel_Factory create(
      Provider<ManageCreditCardsRequestManager> manageCreditCardsRequestManagerProvider) {
    return new ManageCreditCardsViewModel_Factory(manageCreditCardsRequestManagerProvider);
  }

  public static ManageCreditCardsViewModel newManageCreditCardsViewModel(
      ManageCreditCardsRequestManager manageCreditCardsRequestManager) {
    return new ManageCreditCardsViewModel(manageCreditCardsRequestManager);
  }
}
