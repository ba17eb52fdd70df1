/*
 * Supplies LeadLocationRequestMgr instances from three API service providers. They cover loading
 * location settings, loading reachable postcodes and saving settings, the last typed with its own
 * response class while the first two use VoidResponse. Unlike the other factories here, get and
 * the static builder pass the providers themselves into the manager instead of services taken from
 * them. This factory never calls the providers.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.model;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.leadsettings.area.GetLeadLocationSettingsCall;
import com.mitetro.tradie.android.services.networking.leadsettings.area.GetLeadReachablePostcodesCall;
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsCall;
import com.mitetro.tradie.android.services.networking.leadsettings.area.SaveLeadLocationSettingsResponse;

import javax.inject.Provider;

public final class LeadLocationRequestMgr_Factory implements Provider<LeadLocationRequestMgr> {
  /**
   * Each field holds a provider, not a service; the three are kept as given and passed on
   * unchanged.
   */
  private final Provider<ApiService<GetLeadLocationSettingsCall, VoidResponse>> getSettingsApiServiceProvider;

  private final Provider<ApiService<GetLeadReachablePostcodesCall, VoidResponse>> getReachableApiServiceProvider;

  private final Provider<ApiService<SaveLeadLocationSettingsCall, SaveLeadLocationSettingsResponse>> saveSettingsApiServiceProvider;

  public LeadLocationRequestMgr_Factory(
      Provider<ApiService<GetLeadLocationSettingsCall, VoidResponse>> getSettingsApiServiceProvider,
      Provider<ApiService<GetLeadReachablePostcodesCall, VoidResponse>> getReachableApiServiceProvider,
      Provider<ApiService<SaveLeadLocationSettingsCall, SaveLeadLocationSettingsResponse>> saveSettingsApiServiceProvider) {
    this.getSettingsApiServiceProvider = getSettingsApiServiceProvider;
    this.getReachableApiServiceProvider = getReachableApiServiceProvider;
    this.saveSettingsApiServiceProvider = saveSettingsApiServiceProvider;
  }

  @Override
  public LeadLocationRequestMgr get() {
    // Nothing is resolved here: the manager receives the three providers as they are, and each
    // call builds a new manager.
    return new LeadLocationRequestMgr(getSettingsApiServiceProvider, getReachableApiServiceProvider, saveSettingsApiServiceProvider);
  }

  public static LeadLocationRequestMgr_Factory create(
      Provider<ApiService<GetLeadLocationSettingsCall, VoidResponse>> getSettingsApiServiceProvider,
      Provider<ApiService<GetLeadReachablePostcodesCall, VoidResponse>> getReachableApiServiceProvider,
      Provider<ApiService<SaveLeadLocationSettingsCall, SaveLeadLocationSettingsResponse>> saveSettingsApiServiceProvider) {
    // create only stores the providers; no manager exists until get is called.
    return new LeadLocationRequestMgr_Factory(getSettingsApiServiceProvider, getReachableApiServiceProvider, saveSettingsApiServiceProvider);
  }

  /**
   * Same construction without a factory object, for callers that already hold the three providers.
   */
  public static LeadLocationRequestMgr newLeadLocationRequestMgr(
      Provider<ApiService<GetLeadLocationSettingsCall, VoidResponse>> getSettingsApiService,
      Provider<ApiService<GetLeadReachablePostcodesCall, VoidResponse>> getReachableApiService,
      Provider<ApiService<SaveLeadLocationSettingsCall, SaveLeadLocationSettingsResponse>> saveSettingsApiService) {
    return new LeadLocationRequestMgr(getSettingsApiService, getReachableApiService, saveSettingsApiService);
  }
}
