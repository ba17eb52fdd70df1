/*
 * Wires the lead-location settings screens by turning a LeadSettingsLocationModule and a
 * CommonModule into two view models. Each view model is backed by a request manager that uses
 * three API services and by a persistence manager built on the common datastore. The three
 * ApiService providers are built once in initialize and kept in fields. No accessor caches its
 * result, so every manager and view model is created anew on each call. Callers get a component
 * through Builder or create(), then call getLeadLocationViewModel or
 * getSurroundingPostcodesViewModel, and the two view models never share a manager instance.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.injection.modules.CommonModule_GetDatastoreFactory;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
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
import com.mitetro.tradie.android.ui.leadsettings.advanced.viewmodel.SurroundingPostcodesSettingsViewModel;
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationPersistenceMgrInterface;
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationRequestMgrInterface;
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsMgr;
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationSettingsMgrInterface;
import com.mitetro.tradie.android.ui.leadsettings.area.viewmodel.LeadLocationViewModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerLeadSettingsLocationComponent implements LeadSettingsLocationComponent {
  // Kept so the datastore can be asked for each time a persistence manager is built.
  private final CommonModule commonModule;

  // The request, persistence and interface-typed settings managers come from this module's
  // provision methods; only the concrete LeadLocationSettingsMgr is built with its own
  // constructor.
  private final LeadSettingsLocationModule leadSettingsLocationModule;

  // Providers, not built services, are handed to the request manager. All three provider fields
  // are assigned only in initialize.
  private Provider<ApiService<GetLeadLocationSettingsCall, VoidResponse>> apiServiceProvider;

  private Provider<ApiService<GetLeadReachablePostcodesCall, VoidResponse>> apiServiceProvider2;

  private Provider<ApiService<SaveLeadLocationSettingsCall, SaveLeadLocationSettingsResponse>> apiServiceProvider3;

  // Both modules arrive from Builder.build, which fills in defaults, so neither field is null
  // here; they are stored before initialize runs.
  private DaggerLeadSettingsLocationComponent(LeadSettingsLocationModule leadSettingsLocationModuleParam,
      CommonModule commonModuleParam) {
    this.leadSettingsLocationModule = leadSettingsLocationModuleParam;
    this.commonModule = commonModuleParam;
    initialize(leadSettingsLocationModuleParam, commonModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static LeadSettingsLocationComponent create() {
    return new Builder().build();
  }

  // Passes the providers in the order settings fetch, reachable postcodes, settings save. A new
  // request manager results from every call.
  private LeadLocationRequestMgrInterface getLeadLocationRequestMgrInterface() {
    return LeadSettingsLocationModule_GetLeadLocationSettingsRequestMgrFactory.proxyGetLeadLocationSettingsRequestMgr(leadSettingsLocationModule, apiServiceProvider, apiServiceProvider2, apiServiceProvider3);
  }

  // Fetches the datastore from the CommonModule on every call and wraps it in a new persistence
  // manager.
  private LeadLocationPersistenceMgrInterface getLeadLocationPersistenceMgrInterface() {
    return LeadSettingsLocationModule_GetLeadLocationPersistenceMgrFactory.proxyGetLeadLocationPersistenceMgr(leadSettingsLocationModule, CommonModule_GetDatastoreFactory.proxyGetDatastore(commonModule));
  }

  // Builds a fresh request manager and persistence manager, then combines them through the module,
  // giving the interface type that LeadLocationViewModel takes.
  private LeadLocationSettingsMgrInterface getLeadLocationSettingsMgrInterface() {
    return LeadSettingsLocationModule_GetLeadLocationSettingsMgrFactory.proxyGetLeadLocationSettingsMgr(leadSettingsLocationModule, getLeadLocationRequestMgrInterface(), getLeadLocationPersistenceMgrInterface());
  }

  // Calls the concrete constructor directly rather than the module method, still with its own new
  // request and persistence managers.
  private LeadLocationSettingsMgr getLeadLocationSettingsMgr() {
    return new LeadLocationSettingsMgr(getLeadLocationRequestMgrInterface(), getLeadLocationPersistenceMgrInterface());
  }

  @SuppressWarnings("KotlinInternal")
  private void initialize(final LeadSettingsLocationModule leadSettingsLocationModuleParam,
      final CommonModule commonModuleParam) {
    // The settings fetch and postcode calls both use VoidResponse; only the save call has a
    // dedicated response class.
    this.apiServiceProvider = ApiService_Factory.create(GetLeadLocationSettingsCall_Factory.create(), VoidResponse_Factory.create());
    this.apiServiceProvider2 = ApiService_Factory.create(GetLeadReachablePostcodesCall_Factory.create(), VoidResponse_Factory.create());
    this.apiServiceProvider3 = ApiService_Factory.create(SaveLeadLocationSettingsCall_Factory.create(), SaveLeadLocationSettingsResponse_Factory.create());
  }

  // Each call yields a new view model with its own manager chain, so separate callers do not share
  // manager state.
  @Override
  public LeadLocationViewModel getLeadLocationViewModel() {
    return new LeadLocationViewModel(getLeadLocationSettingsMgrInterface());
  }

  @Override
  public SurroundingPostcodesSettingsViewModel getSurroundingPostcodesViewModel() {
    return new SurroundingPostcodesSettingsViewModel(getLeadLocationSettingsMgr());
  }

  // Both modules are optional. Either setter throws NullPointerException through Preconditions on
  // null, and calling a setter twice keeps the last value.
  public static final class Builder {
    private LeadSettingsLocationModule leadSettingsLocationModule;

    private CommonModule commonModule;

    private Builder() {
    }

    public Builder leadSettingsLocationModule(LeadSettingsLocationModule leadSettingsLocationModule) {
      this.leadSettingsLocationModule = Preconditions.checkNotNull(leadSettingsLocationModule);
      return this;
    }

    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * Unset modules are replaced by default instances, so create() and builder().build() produce
     * the same kind of component.
     */
    public LeadSettingsLocationComponent build() {
      if (leadSettingsLocationModule == null) {
        this.leadSettingsLocationModule = new LeadSettingsLocationModule();
      }
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      return new DaggerLeadSettingsLocationComponent(leadSettingsLocationModule, commonModule);
    }
  }
}
