/*
 * Supplies HelpViewModel instances, which need no dependencies. create() always returns the one
 * stateless factory, and each get() builds a new view model.
 */
package com.mitetro.tradie.android.ui.help;

import javax.inject.Provider;

public final class HelpViewModel_Factory implements Provider<HelpViewModel> {
  private static final HelpViewModel_Factory INSTANCE = new HelpViewModel_Factory();

  @Override
  public HelpViewModel get() {
    return new HelpViewModel();
  }

  public static HelpViewModel_Factory create() {
    return INSTANCE;
  }

  public static HelpViewModel newHelpViewModel() {
    return new HelpViewModel();
  }
}
