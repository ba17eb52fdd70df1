/*
 * Builds AbnPayWallViewModel objects for dependency injection; the view model takes no inputs, so
 * every path simply calls its no-argument constructor.
 */
package com.mitetro.tradie.android.ui.paywall.abnpaywall;

import javax.inject.Provider;

public final class AbnPayWallViewModel_Factory implements Provider<AbnPayWallViewModel> {
  /**
   * This factory holds no state, so one instance serves every caller.
   */
  private static final AbnPayWallViewModel_Factory INSTANCE = new AbnPayWallViewModel_Factory();

  @Override
  public AbnPayWallViewModel get() {
    return new AbnPayWallViewModel();
  }

  public static AbnPayWallViewModel_Factory create() {
    return INSTANCE;
  }

  public static AbnPayWallViewModel newAbnPayWallViewModel() {
    return new AbnPayWallViewModel();
  }
}
