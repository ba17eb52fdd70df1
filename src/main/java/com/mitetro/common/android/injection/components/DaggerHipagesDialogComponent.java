/*
 * Provides a component whose inject method accepts a HipagesDialog.Builder but assigns nothing
 * into it, and which holds no modules or state.
 */
package com.mitetro.common.android.injection.components;

import com.mitetro.common.android.injection.modules.HipagesDialogModule;
import com.mitetro.common.android.ui.HipagesDialog;

import dagger.internal.Preconditions;

public final class DaggerHipagesDialogComponent implements HipagesDialogComponent {
  private DaggerHipagesDialogComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static HipagesDialogComponent create() {
    return builder().build();
  }

  @Override
  public void inject(HipagesDialog.Builder dialogBuilder) {}

  public static final class Builder {
    private Builder() {}

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder hipagesDialogModule(HipagesDialogModule hipagesDialogModule) {
      // The argument is only checked for null and then dropped, so a null still throws
      // NullPointerException although a valid module has no effect.
      Preconditions.checkNotNull(hipagesDialogModule);
      return this;
    }

    public HipagesDialogComponent build() {
      return new DaggerHipagesDialogComponent();
    }
  }
}
