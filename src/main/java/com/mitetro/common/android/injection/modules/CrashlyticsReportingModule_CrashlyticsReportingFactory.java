/*
 * Supplies a CrashlyticsReporting object by calling the module's CrashlyticsReporting method on
 * each get. The call goes through a static proxy that turns a null return into a
 * NullPointerException with the provider message.
 */
package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.services.CrashlyticsReporting;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CrashlyticsReportingModule_CrashlyticsReportingFactory implements Provider {
  private final CrashlyticsReportingModule module;

  public CrashlyticsReportingModule_CrashlyticsReportingFactory(CrashlyticsReportingModule module) {
    this.module = module;
  }

  @Override
  public CrashlyticsReporting get() {
    return proxyCrashlyticsReporting(module);
  }

  public static CrashlyticsReportingModule_CrashlyticsReportingFactory create(
      CrashlyticsReportingModule module) {
    return new CrashlyticsReportingModule_CrashlyticsReportingFactory(module);
  }

  /**
   * This factory keeps no instance of its own, so whether each call yields a new or a shared
   * object depends on the module method.
   */
  public static CrashlyticsReporting proxyCrashlyticsReporting(CrashlyticsReportingModule instance) {
    return Preconditions.checkNotNull(instance.CrashlyticsReporting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
