/*
 * Supplies HelpViewModel instances through a component that holds no state of its own. The
 * builder's module setters only reject null, and build or create always returns a fresh, empty
 * component. Each getHelpViewModel call constructs a new view model with no arguments, so callers
 * never share one.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.tradie.android.injection.modules.TradieHelpModule;
import com.mitetro.tradie.android.ui.help.HelpViewModel;

import dagger.internal.Preconditions;

public final class DaggerTradieHelpComponent implements TradieHelpComponent {
  private DaggerTradieHelpComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static TradieHelpComponent create() {
    return new Builder().build();
  }

  @Override
  public HelpViewModel getHelpViewModel() {
    return new HelpViewModel();
  }

  public static final class Builder {
    private Builder() {}

    /**
     * Accepts the module only to null-check it; the argument is then dropped, so nothing it
     * configures reaches the view model.
     */
    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    @Deprecated
    public Builder tradieHelpModule(TradieHelpModule tradieHelpModule) {
      Preconditions.checkNotNull(tradieHelpModule);
      return this;
    }

    public TradieHelpComponent build() {
      return new DaggerTradieHelpComponent();
    }
  }
}
