/*
 * Supplies GetLeadLocationSettingsCall objects for injection, building a fresh call with no
 * dependencies each time get() runs on the single shared factory.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.area;

import javax.inject.Provider;

public final class GetLeadLocationSettingsCall_Factory implements Provider<GetLeadLocationSettingsCall> {
  private static final GetLeadLocationSettingsCall_Factory INSTANCE = new GetLeadLocationSettingsCall_Factory();

  @Override
  public GetLeadLocationSettingsCall get() {
    return new GetLeadLocationSettingsCall();
  }

  public static GetLeadLocationSettingsCall_Factory create() {
    return INSTANCE;
  }

  /**
   * Same result as get(), for callers holding no factory.
   */
  public static GetLeadLocationSettingsCall newGetLeadLocationSettingsCall() {
    return new GetLeadLocationSettingsCall();
  }
}
