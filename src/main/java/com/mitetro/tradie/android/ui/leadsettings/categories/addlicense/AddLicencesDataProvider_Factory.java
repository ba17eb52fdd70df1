/*
 * Builds AddLicencesDataProvider instances from three injected providers: one for a Datastore and
 * two for ApiService instances, one typed for UploadLicenceCall with a VoidResponse and one for
 * FetchExistingLicenceCall with a FetchExistingLicenceResponse. get() resolves only the Datastore
 * straight away. The two service providers are passed on unresolved, so the data provider decides
 * when, or whether, to obtain each service. create() wraps the providers in a factory, and
 * newAddLicencesDataProvider() builds an instance directly from a Datastore the caller already
 * holds.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories.addlicense;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.leadsettings.category.FetchExistingLicenceCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.FetchExistingLicenceResponse;
import com.mitetro.tradie.android.services.networking.leadsettings.category.UploadLicenceCall;
import com.stonecraft.datastore.Datastore;

import javax.inject.Provider;

public final class AddLicencesDataProvider_Factory implements Provider<AddLicencesDataProvider> {
  private final Provider<Datastore> myDatastoreProvider;

  private final Provider<ApiService<UploadLicenceCall, VoidResponse>> uploadLicenseApiServiceProvider;

  private final Provider<ApiService<FetchExistingLicenceCall, FetchExistingLicenceResponse>> fetchLicenseApiServiceProvider;

  public AddLicencesDataProvider_Factory(Provider<Datastore> myDatastoreProvider,
      Provider<ApiService<UploadLicenceCall, VoidResponse>> uploadLicenseApiServiceProvider,
      Provider<ApiService<FetchExistingLicenceCall, FetchExistingLicenceResponse>> fetchLicenseApiServiceProvider) {
    this.myDatastoreProvider = myDatastoreProvider;
    this.uploadLicenseApiServiceProvider = uploadLicenseApiServiceProvider;
    this.fetchLicenseApiServiceProvider = fetchLicenseApiServiceProvider;
  }

  @Override
  public AddLicencesDataProvider get() {
    // Each call makes a new AddLicencesDataProvider and calls myDatastoreProvider.get() once.
    // Whether every instance shares one Datastore depends on the provider that was supplied.
    return new AddLicencesDataProvider(myDatastoreProvider.get(), uploadLicenseApiServiceProvider, fetchLicenseApiServiceProvider);
  }

  public static AddLicencesDataProvider_Factory create(
      Provider<Datastore> myDatastoreProvider,
      Provider<ApiService<UploadLicenceCall, VoidResponse>> uploadLicenseApiServiceProvider,
      Provider<ApiService<FetchExistingLicenceCall, FetchExistingLicenceResponse>> fetchLicenseApiServiceProvider) {
    return new AddLicencesDataProvider_Factory(myDatastoreProvider, uploadLicenseApiServiceProvider, fetchLicenseApiServiceProvider);
  }

  public static AddLicencesDataProvider newAddLicencesDataProvider(Datastore myDatastore, Provider<ApiService<UploadLicenceCall, VoidResponse>> uploadLicenseApiService, Provider<ApiService<FetchExistingLicenceCall, FetchExistingLicenceResponse>> fetchLicenseApiService) {
    return new AddLicencesDataProvider(myDatastore, uploadLicenseApiService, fetchLicenseApiService);
  }
}
