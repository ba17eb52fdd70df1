/*
 * Produces FetchExistingLicenceResponse objects, each handed the Datastore that the injected
 * provider returns at that moment. Because the factory keeps that provider in a field, create()
 * builds a new factory each time instead of sharing one.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category;

import com.stonecraft.datastore.Datastore;

import javax.inject.Provider;

public final class FetchExistingLicenceResponse_Factory implements Provider<FetchExistingLicenceResponse> {
  private final Provider<Datastore> datastoreProvider;

  public FetchExistingLicenceResponse_Factory(Provider<Datastore> datastoreProvider) {
    this.datastoreProvider = datastoreProvider;
  }

  @Override
  public FetchExistingLicenceResponse get() {
    return new FetchExistingLicenceResponse(datastoreProvider.get());
  }

  public static FetchExistingLicenceResponse_Factory create(Provider<Datastore> datastoreProvider) {
    return new FetchExistingLicenceResponse_Factory(datastoreProvider);
  }

  /**
   * Takes a Datastore the caller already holds, skipping the provider.
   */
  public static FetchExistingLicenceResponse newFetchExistingLicenceResponse(Datastore datastore) {
    return new FetchExistingLicenceResponse(datastore);
  }
}
