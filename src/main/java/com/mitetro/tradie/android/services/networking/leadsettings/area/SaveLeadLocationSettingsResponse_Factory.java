/*
 * Provides SaveLeadLocationSettingsResponse objects to injection code; the response takes no
 * constructor arguments, so one shared factory with no fields can build every instance.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.area;

import javax.inject.Provider;

public final class SaveLeadLocationSettingsResponse_Factory implements Provider<SaveLeadLocationSettingsResponse> {
  private static final SaveLeadLocationSettingsResponse_Factory INSTANCE = new SaveLeadLocationSettingsResponse_Factory();

  @Override
  public SaveLeadLocationSettingsResponse get() {
    return new SaveLeadLocationSettingsResponse();
  }

  public static SaveLeadLocationSettingsResponse_Factory create() {
    return INSTANCE;
  }

  /**
   * Returns a new response on each call, matching get() but needing no factory.
   */
  public static SaveLeadLocationSettingsResponse newSaveLeadLocationSettingsResponse() {
    return new SaveLeadLocationSettingsResponse();
  }
}
