/*
 * Creates GetSelectedCategoriesResponse objects, passing each one the Datastore obtained from the
 * injected provider when get() runs. create() returns a new factory per call, since each factory
 * stores the provider it was given.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.category;

import com.stonecraft.datastore.Datastore;

import javax.inject.Provider;

public final class GetSelectedCategoriesResponse_Factory implements Provider<GetSelectedCategoriesResponse> {
  private final Provider<Datastore> dsProvider;

  /**
   * Stored unchecked; a null provider only fails later, in get().
   */
  public GetSelectedCategoriesResponse_Factory(Provider<Datastore> dsProvider) {
    this.dsProvider = dsProvider;
  }

  @Override
  public GetSelectedCategoriesResponse get() {
    return new GetSelectedCategoriesResponse(dsProvider.get());
  }

  public static GetSelectedCategoriesResponse_Factory create(Provider<Datastore> dsProvider) {
    return new GetSelectedCategoriesResponse_Factory(dsProvider);
  }

  public static GetSelectedCategoriesResponse newGetSelectedCategoriesResponse(Datastore ds) {
    return new GetSelectedCategoriesResponse(ds);
  }
}
