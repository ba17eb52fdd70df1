/*
 * Produces a new UploadLicenceCall for every get() on the one shared factory, or directly through
 * the static constructor method when no factory is needed.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category;

import javax.inject.Provider;

public final class UploadLicenceCall_Factory implements Provider<UploadLicenceCall> {
  private static final UploadLicenceCall_Factory INSTANCE = new UploadLicenceCall_Factory();

  @Override
  public UploadLicenceCall get() {
    return new UploadLicenceCall();
  }

  public static UploadLicenceCall_Factory create() {
    return INSTANCE;
  }

  public static UploadLicenceCall newUploadLicenceCall() {
    return new UploadLicenceCall();
  }
}
