/*
 * Yields a new SaveLeadLocationSettingsCall each time it is asked, through either the shared
 * factory's get() or the static constructor method.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.area;

import javax.inject.Provider;

public final class SaveLeadLocationSettingsCall_Factory implements Provider<SaveLeadLocationSettingsCall> {
  private static final SaveLeadLocationSettingsCall_Factory INSTANCE = new SaveLeadLocationSettingsCall_Factory();

  @Override
  public SaveLeadLocationSettingsCall get() {
    // No instance is reused, so each request gets its own call object.
    return new SaveLeadLocationSettingsCall();
  }

  public static SaveLeadLocationSettingsCall_Factory create() {
    return INSTANCE;
  }

  public static SaveLeadLocationSettingsCall newSaveLeadLocationSettingsCall() {
    return new SaveLeadLocationSettingsCall();
  }
}
