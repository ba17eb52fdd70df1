/*
 * Builds FetchExistingLicenceCall instances for injection; every get() on the one shared factory
 * returns a newly constructed call rather than a cached one.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category;

import javax.inject.Provider;

public final class FetchExistingLicenceCall_Factory implements Provider<FetchExistingLicenceCall> {
  private static final FetchExistingLicenceCall_Factory INSTANCE = new FetchExistingLicenceCall_Factory();

  @Override
  public FetchExistingLicenceCall get() {
    return new FetchExistingLicenceCall();
  }

  public static FetchExistingLicenceCall_Factory create() {
    return INSTANCE;
  }

  /**
   * Equivalent to get() without needing a factory.
   */
  public static FetchExistingLicenceCall newFetchExistingLicenceCall() {
    return new FetchExistingLicenceCall();
  }
}
