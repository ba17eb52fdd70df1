/*
 * Wires the category lead-settings screens: a searchable categories view model and a selected
 * categories view model. The constructor stores the two modules and the SearcherComponent and runs
 * initialize() once, filling the Provider fields that later view-model requests reuse. Both view
 * models get a request manager built from the edit, update-similar and get-selected category
 * services, and an AddLicencesDataProvider that uses the datastore plus the upload and fetch
 * licence services. SearcherComponent must come from the caller through the Builder, while the two
 * modules fall back to new instances.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.injection.modules.CommonModule_GetDatastoreFactory;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
import com.mitetro.tradie.android.injection.modules.LeadSettingsCategoriesModule;
import com.mitetro.tradie.android.injection.modules.LeadSettingsCategoriesModule_GetSelectedCategoriesRequestManagerFactory;
import com.mitetro.tradie.android.injection.modules.LeadSettingsCategoriesModule_GetSelectedCategoriesViewModelFactory;
import com.mitetro.tradie.android.services.networking.leadsettings.category.EditSelectedCategoriesCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.EditSelectedCategoriesCall_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.category.FetchExistingLicenceCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.FetchExistingLicenceCall_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.category.FetchExistingLicenceResponse;
import com.mitetro.tradie.android.services.networking.leadsettings.category.FetchExistingLicenceResponse_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesCall_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesResponse;
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesResponse_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.category.UpdateSimilarCategoriesCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.UpdateSimilarCategoriesCall_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.category.UploadLicenceCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.UploadLicenceCall_Factory;
import com.mitetro.tradie.android.ui.leadsettings.categories.SearchableCategoriesViewModel;
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesRepoMgr;
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesRequestMgr;
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesViewModel;
import com.mitetro.tradie.android.ui.leadsettings.categories.addlicense.AddLicencesDataProvider;
import com.stonecraft.datastore.Datastore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLeadSettingsCategoryComponent implements LeadSettingsCategoryComponent {
  /**
   * This and the following Provider fields are set once in initialize() and are not reassigned, so
   * every view model built by this component draws its services from the same provider objects.
   */
  private Provider<ApiService<EditSelectedCategoriesCall, VoidResponse>> editSelectedCategoriesApiServiceProvider;

  private Provider<ApiService<UpdateSimilarCategoriesCall, VoidResponse>> updateSimilarCategoriesApiServiceProvider;

  private Provider<GetSelectedCategoriesResponse> getSelectedCategoriesResponseProvider;

  private Provider<Datastore> getDatastoreProvider;

  private Provider<ApiService<GetSelectedCategoriesCall, GetSelectedCategoriesResponse>> getSelectedCategoriesApiServiceProvider;

  private Provider<ApiService<UploadLicenceCall, VoidResponse>> uploadLicenceApiServiceProvider;

  private Provider<FetchExistingLicenceResponse>
      fetchExistingLicenceResponseProvider;

  private Provider<ApiService<FetchExistingLicenceCall, FetchExistingLicenceResponse>>
      fetchExistingLicenceApiServiceProvider;

  /**
   * Supplies the categories searcher that only the searchable categories view model needs.
   */
  private final SearcherComponent searcherComponent;

  private final LeadSettingsCategoriesModule leadSettingsCategoriesModule;

  private final CommonModule commonModule;

  private DaggerLeadSettingsCategoryComponent(
      LeadSettingsCategoriesModule leadSettingsCategoriesModuleParam,
      CommonModule commonModuleParam,
      SearcherComponent searcherComponentParam) {
    this.searcherComponent = searcherComponentParam;
    this.leadSettingsCategoriesModule = leadSettingsCategoriesModuleParam;
    this.commonModule = commonModuleParam;
    // initialize() must run here, before any getter can be called, or the request and licence
    // helpers would be handed null providers.
    initialize(leadSettingsCategoriesModuleParam, commonModuleParam, searcherComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private SelectedCategoriesRequestMgr getSelectedCategoriesRequestMgr() {
    // Passes the Provider objects rather than built services, leaving the module method to decide
    // when to obtain each ApiService.
    return LeadSettingsCategoriesModule_GetSelectedCategoriesRequestManagerFactory.proxyGetSelectedCategoriesRequestManager(leadSettingsCategoriesModule, editSelectedCategoriesApiServiceProvider, updateSimilarCategoriesApiServiceProvider, getSelectedCategoriesApiServiceProvider);
  }

  private AddLicencesDataProvider getAddLicencesDataProvider() {
    // Gets the datastore straight from the module on each call rather than through
    // getDatastoreProvider, and pairs it with the upload and fetch licence service providers.
    return new AddLicencesDataProvider(
    CommonModule_GetDatastoreFactory.proxyGetDatastore(commonModule),
    uploadLicenceApiServiceProvider,
    fetchExistingLicenceApiServiceProvider);
  }

  private SelectedCategoriesRepoMgr getSelectedCategoriesRepoMgr() {
    return new SelectedCategoriesRepoMgr(
    CommonModule_GetDatastoreFactory.proxyGetDatastore(commonModule));
  }

  /**
   * Order matters here because later providers are built from earlier ones, for example the
   * get-selected service from the response provider made just before it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final LeadSettingsCategoriesModule leadSettingsCategoriesModuleParam,
      final CommonModule commonModuleParam,
      final SearcherComponent searcherComponentParam) {
    this.editSelectedCategoriesApiServiceProvider =
        ApiService_Factory.create(
            EditSelectedCategoriesCall_Factory.create(), VoidResponse_Factory.create());
    this.updateSimilarCategoriesApiServiceProvider =
        ApiService_Factory.create(
            UpdateSimilarCategoriesCall_Factory.create(), VoidResponse_Factory.create());
    // The nested assignment also sets getDatastoreProvider as a side effect. The fetch licence
    // response provider below reads that field, so moving this statement after it would hand that
    // factory a null provider.
    this.getSelectedCategoriesResponseProvider =
        GetSelectedCategoriesResponse_Factory.create(
            this.getDatastoreProvider =
                CommonModule_GetDatastoreFactory.create(commonModuleParam));
    // Reuses the response provider built above, so responses from this service are created with
    // access to the datastore.
    this.getSelectedCategoriesApiServiceProvider =
        ApiService_Factory.create(
            GetSelectedCategoriesCall_Factory.create(),
            getSelectedCategoriesResponseProvider);
    this.uploadLicenceApiServiceProvider =
        ApiService_Factory.create(
            UploadLicenceCall_Factory.create(), VoidResponse_Factory.create());
    // Depends on getDatastoreProvider having been assigned in the statement that builds the
    // get-selected response provider.
    this.fetchExistingLicenceResponseProvider =
        FetchExistingLicenceResponse_Factory.create(
            getDatastoreProvider);
    this.fetchExistingLicenceApiServiceProvider =
        ApiService_Factory.create(
            FetchExistingLicenceCall_Factory.create(), fetchExistingLicenceResponseProvider);
  }

  @Override
  public SearchableCategoriesViewModel getSearchableCategoriesViewModel() {
    // checkNotNull throws with the given message if the searcher component returns null. Each call
    // builds a fresh request manager and licence data provider.
    return new SearchableCategoriesViewModel(
    Preconditions.checkNotNull(searcherComponent.categoriesSearcher(), "Cannot return null from a non-@Nullable component method"),
    getSelectedCategoriesRequestMgr(),
    getAddLicencesDataProvider());
  }

  @Override
  public SelectedCategoriesViewModel getSelectedCategoriesViewModel() {
    // Hands the module the request manager, the licence data provider and a new repo manager, and
    // lets the module build the view model.
    return LeadSettingsCategoriesModule_GetSelectedCategoriesViewModelFactory.proxyGetSelectedCategoriesViewModel(leadSettingsCategoriesModule, getSelectedCategoriesRequestMgr(), getAddLicencesDataProvider(), getSelectedCategoriesRepoMgr());
  }

  public static final class Builder {
    private LeadSettingsCategoriesModule leadSettingsCategoriesModule;

    private CommonModule commonModule;

    private SearcherComponent searcherComponent;

    private Builder() {
    }

    public Builder leadSettingsCategoriesModule(
        LeadSettingsCategoriesModule leadSettingsCategoriesModule) {
      this.leadSettingsCategoriesModule = Preconditions.checkNotNull(leadSettingsCategoriesModule);
      return this;
    }

    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    public Builder searcherComponent(SearcherComponent searcherComponent) {
      this.searcherComponent = Preconditions.checkNotNull(searcherComponent);
      return this;
    }

    /**
     * Missing modules are replaced with new default instances, so callers only need to set them to
     * supply a custom one.
     */
    public LeadSettingsCategoryComponent build() {
      if (leadSettingsCategoriesModule == null) {
        this.leadSettingsCategoriesModule = new LeadSettingsCategoriesModule();
      }
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      // SearcherComponent has no default; if it was never set, build fails here instead of leaving
      // a null that would surface later in getSearchableCategoriesViewModel().
      Preconditions.checkBuilderRequirement(searcherComponent, SearcherComponent.class);
      return new DaggerLeadSettingsCategoryComponent(leadSettingsCategoriesModule, commonModule, searcherComponent);
    }
  }
}
