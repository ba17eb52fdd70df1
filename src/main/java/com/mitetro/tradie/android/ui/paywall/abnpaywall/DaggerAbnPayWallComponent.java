/*
 * Component implementation that hands out AbnPayWallViewModel objects. The builder accepts a
 * CommonModule but the component keeps nothing from it, so each request constructs a new view
 * model directly.
 */
package com.mitetro.tradie.android.ui.paywall.abnpaywall;

import com.mitetro.common.android.injection.modules.CommonModule;

import dagger.internal.Preconditions;

public final class DaggerAbnPayWallComponent implements AbnPayWallComponent {
  private DaggerAbnPayWallComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static AbnPayWallComponent create() {
    return new Builder().build();
  }

  @Override
  public AbnPayWallViewModel getAbnPayWallViewModel() {
    return new AbnPayWallViewModel();
  }

  public static final class Builder {
    private Builder() {}

    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      // Null is rejected with a NullPointerException; a non-null module is not stored, so build
      // yields the same component either way.
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    public AbnPayWallComponent build() {
      return new DaggerAbnPayWallComponent();
    }
  }
}
