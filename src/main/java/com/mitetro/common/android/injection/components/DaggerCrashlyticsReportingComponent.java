/*
 * Exposes one CrashlyticsReporting object, created lazily from CrashlyticsReportingModule on first
 * request and reused afterwards. create() is shorthand for builder().build(), which substitutes a
 * default module when none was set.
 */
package com.mitetro.common.android.injection.components;

import com.mitetro.common.android.injection.modules.CrashlyticsReportingModule;
import com.mitetro.common.android.injection.modules.CrashlyticsReportingModule_CrashlyticsReportingFactory;
import com.mitetro.common.android.services.CrashlyticsReporting;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCrashlyticsReportingComponent implements CrashlyticsReportingComponent {
  /**
   * Wrapped with DoubleCheck in initialize, so repeated crashlyticsReporting() calls on one
   * component return the same instance; a second component built separately has its own.
   */
  private Provider<CrashlyticsReporting> CrashlyticsReportingProvider;

  private DaggerCrashlyticsReportingComponent(
      CrashlyticsReportingModule crashlyticsReportingModuleParam) {
    initialize(crashlyticsReportingModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static CrashlyticsReportingComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final CrashlyticsReportingModule crashlyticsReportingModuleParam) {
    this.CrashlyticsReportingProvider =
        DoubleCheck.provider(
            CrashlyticsReportingModule_CrashlyticsReportingFactory.create(
                crashlyticsReportingModuleParam));
  }

  @Override
  public CrashlyticsReporting crashlyticsReporting() {
    return CrashlyticsReportingProvider.get();
  }

  public static final class Builder {
    private CrashlyticsReportingModule crashlyticsReportingModule;

    private Builder() {}

    public Builder crashlyticsReportingModule(
        CrashlyticsReportingModule crashlyticsReportingModule) {
      this.crashlyticsReportingModule = Preconditions.checkNotNull(crashlyticsReportingModule);
      return this;
    }

    /**
     * Stores the default module back into the Builder, so building twice from the same Builder
     * gives two components that share one module object but each cache their own
     * CrashlyticsReporting.
     */
    public CrashlyticsReportingComponent build() {
      if (crashlyticsReportingModule == null) {
        this.crashlyticsReportingModule = new CrashlyticsReportingModule();
      }
      return new DaggerCrashlyticsReportingComponent(crashlyticsReportingModule);
    }
  }
}
