/*
 * Fills in the dialog-builder dependency of a CallOutcomes object that already exists. inject
 * hands the caller's instance to injectCallOutcomes, which uses the members injector to store on
 * it a provider from the dialog builder factory. The component keeps no fields, and its only
 * builder setter null-checks its module and then ignores it.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.HipagesDialogModule;
import com.mitetro.common.android.ui.HipagesDialog_Builder_Factory;
import com.mitetro.tradie.android.ui.CallOutcomes;
import com.mitetro.tradie.android.ui.CallOutcomes_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerTradieHipagesDialogComponent implements TradieHipagesDialogComponent {
  private DaggerTradieHipagesDialogComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static TradieHipagesDialogComponent create() {
    return new Builder().build();
  }

  @Override
  public void inject(CallOutcomes callOutcomes) {
    injectCallOutcomes(callOutcomes);
  }

  public static final class Builder {
    private Builder() {}

    @Deprecated
    public Builder hipagesDialogModule(HipagesDialogModule hipagesDialogModule) {
      Preconditions.checkNotNull(hipagesDialogModule);
      return this;
    }

    public TradieHipagesDialogComponent build() {
      return new DaggerTradieHipagesDialogComponent();
    }
  }

  /**
   * Returns the same instance it was given, though inject discards that return value.
   */
  private CallOutcomes injectCallOutcomes(CallOutcomes instance) {
    CallOutcomes_MembersInjector.injectMyDialogBuilderProvider(instance, HipagesDialog_Builder_Factory.create());
    return instance;
  }
}
