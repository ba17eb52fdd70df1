/*
 * Wires the main lead-settings screens, combining the lead location settings with the lead
 * category settings. The constructor stores three modules and runs initialize(), which sets up
 * Provider fields for the location calls (get settings, reachable postcodes, save settings) and
 * the category calls (edit selected, update similar, get selected). Each view-model request then
 * composes new managers: a location settings manager built from a request manager and a
 * datastore-backed persistence manager, and a categories settings manager built from a request
 * manager and a repo manager. Every module has a default, so create() can build the component with
 * no arguments.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.injection.modules.CommonModule_GetDatastoreFactory;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
import com.mitetro.tradie.android.injection.modules.LeadSettingsCategoriesModule;
import com.mitetro.tradie.android.injection.modules.LeadSettingsCategoriesModule_GetCategoriesRepoManagerFactory;
import com.mitetro.tradie.android.injection.modules.LeadSettingsCategoriesModule_GetSelectedCategoriesRequestManagerFactory;
import com.mitetro.tradie.android.injection.modules.LeadSettingsLocationModule;
import com.mitetro.tradie.android.injection.modules.LeadSettingsLocationModule_GetLeadLocationPersistenceMgrFactory;
import com.mitetro.tradie.android.injection.modules.LeadSettingsLocationModule_GetLeadLocationSettingsMgrFactory;
import com.mitetro.tradie.android.injection.modules.LeadSettingsLocationModule_GetLeadLocationSettingsRequestMgrFactory;
import com.mitetro.tradie.android.services.networking.leadsettings.area.GetLeadLocationSettingsCall;
import com.mitetro.tradie.android.services.networking.leadsettings.area.GetLeadLocationSettingsCall_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.area.GetLeadReachablePostcodesCall;
import com.mitetro.tradie.android.services.networking.leadsettings.area.GetLeadReachablePostcodesCall_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsCall;
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsCall_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsResponse;
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsResponse_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.category.EditSelectedCategoriesCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.EditSelectedCategoriesCall_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesCall_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesResponse;
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesResponse_Factory;
import com.mitetro.tradie.android.services.networking.leadsettings.category.UpdateSimilarCategoriesCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.UpdateSimilarCategoriesCall_Factory;
import com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel.SimilarCategoriesSettingsViewModel;
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationPersistenceMgrInterface;
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationRequestMgrInterface;
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsMgrInterface;
import com.mitetro.tradie.android.ui.leadsettings.area.viewmodel.LeadSettingsViewModel;
import com.mitetro.tradie.android.ui.leadsettings.categories.LeadCategoriesSettingsMgr;
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesRequestMgr;
import com.mitetro.tradie.android.ui.leadsettings.main.ICategoriesRepoMgr;
import com.stonecraft.datastore.Datastore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLeadSettingsComponent implements LeadSettingsComponent {
  /**
   * This and the following Provider fields are assigned once in initialize() and shared by every
   * manager this component builds.
   */
  private Provider<ApiService<GetLeadLocationSettingsCall, VoidResponse>>
      getLeadLocationSettingsApiServiceProvider;

  private Provider<ApiService<GetLeadReachablePostcodesCall, VoidResponse>>
      getLeadReachablePostcodesApiServiceProvider;

  private Provider<ApiService<SaveLeadLocationSettingsCall, SaveLeadLocationSettingsResponse>>
      saveLeadLocationSettingsApiServiceProvider;

  private Provider<ApiService<EditSelectedCategoriesCall, VoidResponse>> editSelectedCategoriesApiServiceProvider;

  private Provider<ApiService<UpdateSimilarCategoriesCall, VoidResponse>> updateSimilarCategoriesApiServiceProvider;

  private Provider<GetSelectedCategoriesResponse> getSelectedCategoriesResponseProvider;

  private Provider<Datastore> getDatastoreProvider;

  private Provider<ApiService<GetSelectedCategoriesCall, GetSelectedCategoriesResponse>> getSelectedCategoriesApiServiceProvider;

  /**
   * The three module fields are read by the getters below, each of which passes its module to a
   * factory method that builds the object.
   */
  private final LeadSettingsLocationModule leadSettingsLocationModule;

  private final CommonModule commonModule;

  private final LeadSettingsCategoriesModule leadSettingsCategoriesModule;

  private DaggerLeadSettingsComponent(LeadSettingsLocationModule leadSettingsLocationModuleParam,
      CommonModule commonModuleParam,
      LeadSettingsCategoriesModule leadSettingsCategoriesModuleParam) {
    this.leadSettingsLocationModule = leadSettingsLocationModuleParam;
    this.commonModule = commonModuleParam;
    this.leadSettingsCategoriesModule = leadSettingsCategoriesModuleParam;
    // Must follow the field assignments and run before any getter, since the getters read the
    // provider fields that initialize() fills.
    initialize(leadSettingsLocationModuleParam, commonModuleParam, leadSettingsCategoriesModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Works because Builder.build() supplies a default for every module, so no argument is required.
   */
  public static LeadSettingsComponent create() {
    return new Builder().build();
  }

  private LeadLocationRequestMgrInterface getLeadLocationRequestMgrInterface() {
    // Passes the three location service providers, not built services, leaving the module to
    // decide when each service is created.
    return LeadSettingsLocationModule_GetLeadLocationSettingsRequestMgrFactory.proxyGetLeadLocationSettingsRequestMgr(leadSettingsLocationModule, getLeadLocationSettingsApiServiceProvider, getLeadReachablePostcodesApiServiceProvider, saveLeadLocationSettingsApiServiceProvider);
  }

  private LeadLocationPersistenceMgrInterface getLeadLocationPersistenceMgrInterface() {
    // Fetches the datastore straight from the common module on each call, not through
    // getDatastoreProvider.
    return LeadSettingsLocationModule_GetLeadLocationPersistenceMgrFactory.proxyGetLeadLocationPersistenceMgr(leadSettingsLocationModule, CommonModule_GetDatastoreFactory.proxyGetDatastore(commonModule));
  }

  private LeadLocationSettingsMgrInterface getLeadLocationSettingsMgrInterface() {
    // Builds both inner managers afresh on each call, so every location settings manager has its
    // own request and persistence managers.
    return LeadSettingsLocationModule_GetLeadLocationSettingsMgrFactory.proxyGetLeadLocationSettingsMgr(leadSettingsLocationModule, getLeadLocationRequestMgrInterface(), getLeadLocationPersistenceMgrInterface());
  }

  private SelectedCategoriesRequestMgr getSelectedCategoriesRequestMgr() {
    // Uses the same three category service providers as the other category wiring, so the request
    // manager gets edit, update-similar and get-selected services.
    return LeadSettingsCategoriesModule_GetSelectedCategoriesRequestManagerFactory.proxyGetSelectedCategoriesRequestManager(leadSettingsCategoriesModule, editSelectedCategoriesApiServiceProvider, updateSimilarCategoriesApiServiceProvider, getSelectedCategoriesApiServiceProvider);
  }

  private ICategoriesRepoMgr getICategoriesRepoMgr() {
    return LeadSettingsCategoriesModule_GetCategoriesRepoManagerFactory.proxyGetCategoriesRepoManager(leadSettingsCategoriesModule, CommonModule_GetDatastoreFactory.proxyGetDatastore(commonModule));
  }

  /**
   * Combines network access through the request manager with local storage through the repo
   * manager. Each call makes new instances of both.
   */
  private LeadCategoriesSettingsMgr getLeadCategoriesSettingsMgr() {
    return new LeadCategoriesSettingsMgr(
    getSelectedCategoriesRequestMgr(),
    getICategoriesRepoMgr());
  }

  /**
   * The order holds for the same reason as elsewhere: the get-selected service provider needs the
   * response provider, which in turn needs the datastore provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final LeadSettingsLocationModule leadSettingsLocationModuleParam,
      final CommonModule commonModuleParam,
      final LeadSettingsCategoriesModule leadSettingsCategoriesModuleParam) {
    this.getLeadLocationSettingsApiServiceProvider =
        ApiService_Factory.create(
            GetLeadLocationSettingsCall_Factory.create(), VoidResponse_Factory.create());
    this.getLeadReachablePostcodesApiServiceProvider =
        ApiService_Factory.create(
            GetLeadReachablePostcodesCall_Factory.create(), VoidResponse_Factory.create());
    this.saveLeadLocationSettingsApiServiceProvider =
        ApiService_Factory.create(
            SaveLeadLocationSettingsCall_Factory.create(),
            SaveLeadLocationSettingsResponse_Factory.create());
    this.editSelectedCategoriesApiServiceProvider =
        ApiService_Factory.create(
            EditSelectedCategoriesCall_Factory.create(), VoidResponse_Factory.create());
    this.updateSimilarCategoriesApiServiceProvider =
        ApiService_Factory.create(
            UpdateSimilarCategoriesCall_Factory.create(), VoidResponse_Factory.create());
    // The nested assignment sets getDatastoreProvider while passing it to the response factory.
    // The get-selected service below relies on this response provider already existing.
    this.getSelectedCategoriesResponseProvider =
        GetSelectedCategoriesResponse_Factory.create(
            this.getDatastoreProvider =
                CommonModule_GetDatastoreFactory.create(commonModuleParam));
    this.getSelectedCategoriesApiServiceProvider =
        ApiService_Factory.create(
            GetSelectedCategoriesCall_Factory.create(),
            getSelectedCategoriesResponseProvider);
  }

  @Override
  public LeadSettingsViewModel getLeadSettingsViewModel() {
    // Receives both the location settings manager and the categories settings manager, each built
    // on this call.
    return new LeadSettingsViewModel(
    getLeadLocationSettingsMgrInterface(),
    getLeadCategoriesSettingsMgr());
  }

  @Override
  public SimilarCategoriesSettingsViewModel getSimilarCategoriesSettingsViewModel() {
    // Receives its own LeadCategoriesSettingsMgr, separate from the one given to
    // LeadSettingsViewModel, because getLeadCategoriesSettingsMgr() creates a new one per call.
    return new SimilarCategoriesSettingsViewModel(getLeadCategoriesSettingsMgr());
  }

  public static final class Builder {
    private LeadSettingsLocationModule leadSettingsLocationModule;

    private CommonModule commonModule;

    private LeadSettingsCategoriesModule leadSettingsCategoriesModule;

    private Builder() {
    }

    /**
     * This and the other setters throw at once on a null module rather than storing it, so build()
     * only has to handle modules that were never set.
     */
    public Builder leadSettingsLocationModule(
        LeadSettingsLocationModule leadSettingsLocationModule) {
      this.leadSettingsLocationModule = Preconditions.checkNotNull(leadSettingsLocationModule);
      return this;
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

    /**
     * Each module left unset is replaced with a new default instance, for example calling only
     * commonModule(x) still gives new location and categories modules.
     */
    public LeadSettingsComponent build() {
      if (leadSettingsLocationModule == null) {
        this.leadSettingsLocationModule = new LeadSettingsLocationModule();
      }
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      if (leadSettingsCategoriesModule == null) {
        this.leadSettingsCategoriesModule = new LeadSettingsCategoriesModule();
      }
      return new DaggerLeadSettingsComponent(leadSettingsLocationModule, commonModule, leadSettingsCategoriesModule);
    }
  }
}
