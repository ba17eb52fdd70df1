/*
 * Supplies a LeadLocationRequestMgrInterface from
 * LeadSettingsLocationModule.getLeadLocationSettingsRequestMgr, given three ApiService providers:
 * get location settings, get reachable postcodes and save location settings. As in the
 * selected-categories request factory, the providers are handed to the module unresolved rather
 * than as service instances. The factory therefore creates no ApiService itself; when each service
 * is produced is left to the module and the manager it returns. The result is checked for null
 * before being returned.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.leadsettings.area.GetLeadLocationSettingsCall;
import com.mitetro.tradie.android.services.networking.leadsettings.area.GetLeadReachablePostcodesCall;
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsCall;
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsResponse;
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationRequestMgrInterface;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LeadSettingsLocationModule_GetLeadLocationSettingsRequestMgrFactory
        implements Provider<LeadLocationRequestMgrInterface>  {

  private final LeadSettingsLocationModule module;

  /**
   * The ApiService for GetLeadLocationSettingsCall, typed with VoidResponse as its response.
   */
  private final Provider<ApiService<GetLeadLocationSettingsCall, VoidResponse>> getSettingsApiServiceProvider;

  /**
   * The ApiService for GetLeadReachablePostcodesCall, also typed with VoidResponse.
   */
  private final Provider<ApiService<GetLeadReachablePostcodesCall, VoidResponse>> getReachableApiServiceProvider;

  /**
   * The ApiService for SaveLeadLocationSettingsCall, the only one typed with a dedicated response,
   * SaveLeadLocationSettingsResponse.
   */
  private final Provider<ApiService<SaveLeadLocationSettingsCall, SaveLeadLocationSettingsResponse>> saveSettingsApiServiceProvider;

  public LeadSettingsLocationModule_GetLeadLocationSettingsRequestMgrFactory(
      LeadSettingsLocationModule module,
      Provider<ApiService<GetLeadLocationSettingsCall, VoidResponse>> getSettingsApiServiceProvider,
      Provider<ApiService<GetLeadReachablePostcodesCall, VoidResponse>> getReachableApiServiceProvider,
      Provider<ApiService<SaveLeadLocationSettingsCall, SaveLeadLocationSettingsResponse>> saveSettingsApiServiceProvider) {
    this.module = module;
    this.getSettingsApiServiceProvider = getSettingsApiServiceProvider;
    this.getReachableApiServiceProvider = getReachableApiServiceProvider;
    this.saveSettingsApiServiceProvider = saveSettingsApiServiceProvider;
  }

  @Override
  public LeadLocationRequestMgrInterface get() {
    // The providers are forwarded as-is in the order settings, reachable postcodes, save, which
    // must match the module method's parameter order.
    return proxyGetLeadLocationSettingsRequestMgr(module, getSettingsApiServiceProvider,
        getReachableApiServiceProvider, saveSettingsApiServiceProvider);
  }

  /**
   * The second parameter is a provider despite its shorter name, and it fills the
   * reachable-postcodes slot.
   */
  public static LeadSettingsLocationModule_GetLeadLocationSettingsRequestMgrFactory create(
      LeadSettingsLocationModule module,
      Provider<ApiService<GetLeadLocationSettingsCall, VoidResponse>> getSettingsApiServiceProvider,
      Provider<ApiService<GetLeadReachablePostcodesCall, VoidResponse>> getReachableApiService,
      Provider<ApiService<SaveLeadLocationSettingsCall, SaveLeadLocationSettingsResponse>> saveSettingsApiServiceProvider) {
    return new LeadSettingsLocationModule_GetLeadLocationSettingsRequestMgrFactory(module,
        getSettingsApiServiceProvider, getReachableApiService, saveSettingsApiServiceProvider);
  }

  /**
   * Takes providers rather than services because the module method does.
   */
  public static LeadLocationRequestMgrInterface proxyGetLeadLocationSettingsRequestMgr(
      LeadSettingsLocationModule instance,
      Provider<ApiService<GetLeadLocationSettingsCall, VoidResponse>> getSettingsApiServiceProvider,
      Provider<ApiService<GetLeadReachablePostcodesCall, VoidResponse>> getReachableApiServiceProvider,
      Provider<ApiService<SaveLeadLocationSettingsCall, SaveLeadLocationSettingsResponse>> saveSettingsApiServiceProvider) {
    // Throws with the message below if the module returns null.
    return Preconditions.checkNotNull(
        instance.getLeadLocationSettingsRequestMgr(getSettingsApiServiceProvider,
            getReachableApiServiceProvider, saveSettingsApiServiceProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
