/*
 * Wires the licence screens, where both view models take the same data-provider type. That
 * provider combines the common datastore with an upload service and a fetch-existing-licence
 * service. The service providers are built once in initialize, in dependency order, while each
 * view model call builds a fresh AddLicencesDataProvider. The fetch service's response provider
 * itself depends on a datastore provider wrapping the same CommonModule the component was built
 * with.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.injection.modules.CommonModule_GetDatastoreFactory;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.category.FetchExistingLicenceCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.FetchExistingLicenceCall_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.category.FetchExistingLicenceResponse;
import com.mitetro.tradie.android.services.networking.leadsettings.category.FetchExistingLicenceResponse_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.category.UploadLicenceCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.UploadLicenceCall_Factory;
import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesDataProvider;
import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesViewModel;
import com.mitetro.tradie.android.ui.leadsettings.categories.diplaylicences.DisplayLicencesViewModel;
import com.stonecraft.datastore.Datastore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerLicensingComponent implements LicensingComponent {
  // Read by getAddLicencesDataProvider to obtain the datastore directly, alongside
  // getDatastoreProvider, which wraps this same module.
  private final CommonModule commonModule;

  private Provider<ApiService<UploadLicenceCall, VoidResponse>> apiServiceProvider;

  // Used only as the input to the fetch-licence response provider.
  private Provider<Datastore> getDatastoreProvider;

  private Provider<FetchExistingLicenceResponse> fetchExistingLicenceResponseProvider;

  private Provider<ApiService<FetchExistingLicenceCall, FetchExistingLicenceResponse>> apiServiceProvider2;

  private DaggerLicensingComponent(CommonModule commonModuleParam) {
    this.commonModule = commonModuleParam;
    initialize(commonModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static LicensingComponent create() {
    return new Builder().build();
  }

  // The datastore is obtained at once, while the two services are passed as providers, upload
  // first and fetch second.
  private AddLicencesDataProvider getAddLicencesDataProvider() {
    return new AddLicencesDataProvider(CommonModule_GetDatastoreFactory.proxyGetDatastore(commonModule), apiServiceProvider, apiServiceProvider2);
  }

  // Order matters here. getDatastoreProvider must be set before
  // fetchExistingLicenceResponseProvider, which must be set before apiServiceProvider2; reordering
  // would hand a still-null field to the next create call.
  @SuppressWarnings("KotlinInternal")
  private void initialize(final CommonModule commonModuleParam) {
    this.apiServiceProvider = ApiService_Factory.create(UploadLicenceCall_Factory.create(), VoidResponse_Factory.create());
    this.getDatastoreProvider = CommonModule_GetDatastoreFactory.create(commonModuleParam);
    this.fetchExistingLicenceResponseProvider = FetchExistingLicenceResponse_Factory.create(getDatastoreProvider);
    this.apiServiceProvider2 = ApiService_Factory.create(FetchExistingLicenceCall_Factory.create(), fetchExistingLicenceResponseProvider);
  }

  // The two view model accessors each build their own data provider, so the add and display
  // screens never share one instance.
  @Override
  public AddLicencesViewModel getAddLicensingViewModel() {
    return new AddLicencesViewModel(getAddLicencesDataProvider());
  }

  @Override
  public DisplayLicencesViewModel getDisplayLicencesViewModel() {
    return new DisplayLicencesViewModel(getAddLicencesDataProvider());
  }

  public static final class Builder {
    private CommonModule commonModule;

    private Builder() {
    }

    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * With no module supplied, a default CommonModule is made, so create() matches
     * builder().build().
     */
    public LicensingComponent build() {
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      return new DaggerLicensingComponent(commonModule);
    }
  }
}
