/*
 * Supplies FrameworkTestViewModel instances, which need no dependencies, through one shared
 * factory.
 */
package com.mitetro.tradie.android.ui.frameworkTest;

import javax.inject.Provider;

public final class FrameworkTestViewModel_Factory implements Provider<FrameworkTestViewModel> {
  /**
   * The factory has no state, so this one instance serves every caller of create(). get() still
   * builds a new view model each time.
   */
  private static final FrameworkTestViewModel_Factory INSTANCE = new FrameworkTestViewModel_Factory();

  @Override
  public FrameworkTestViewModel get() {
    return new FrameworkTestViewModel();
  }

  public static FrameworkTestViewModel_Factory create() {
    return INSTANCE;
  }

  public static FrameworkTestViewModel newFrameworkTestViewModel() {
    return new FrameworkTestViewModel();
  }
}
