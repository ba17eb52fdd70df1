/*
 * Supplies a SelectedCategoriesRequestMgr from
 * LeadSettingsCategoriesModule.getSelectedCategoriesRequestManager, given three ApiService
 * providers: edit categories, update similar categories and get selected categories. Unlike most
 * factories here, it hands the providers themselves to the module instead of calling get() on
 * them. The factory therefore creates no ApiService itself; when and how often each service is
 * produced is left to the module and the manager it builds. The module's result is checked for
 * null before it is returned.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.leadsettings.category.EditSelectedCategoriesCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesResponse;
import com.mitetro.tradie.android.services.networking.leadsettings.category.UpdateSimilarCategoriesCall;
import com.mitetro.tradie.android.ui.leadsettings.categories.SelectedCategoriesRequestMgr;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LeadSettingsCategoriesModule_GetSelectedCategoriesRequestManagerFactory
        implements Provider<SelectedCategoriesRequestMgr> {

  private final LeadSettingsCategoriesModule module;

  /**
   * The ApiService for EditSelectedCategoriesCall with a VoidResponse result.
   */
  private final Provider<ApiService<EditSelectedCategoriesCall, VoidResponse>> editCategoriesApiServiceProvider;

  /**
   * The ApiService for UpdateSimilarCategoriesCall, also with a VoidResponse result.
   */
  private final Provider<ApiService<UpdateSimilarCategoriesCall, VoidResponse>> updateSimilarCategoriesApiServiceProvider;

  /**
   * The ApiService for GetSelectedCategoriesCall, the only one of the three with a typed response,
   * GetSelectedCategoriesResponse.
   */
  private final Provider<ApiService<GetSelectedCategoriesCall, GetSelectedCategoriesResponse>> getSelectedCategoriesApiServiceProvider;

  public LeadSettingsCategoriesModule_GetSelectedCategoriesRequestManagerFactory(
      LeadSettingsCategoriesModule module,
      Provider<ApiService<EditSelectedCategoriesCall, VoidResponse>> editCategoriesApiServiceProvider,
      Provider<ApiService<UpdateSimilarCategoriesCall, VoidResponse>> updateSimilarCategoriesApiServiceProvider,
      Provider<ApiService<GetSelectedCategoriesCall, GetSelectedCategoriesResponse>> getSelectedCategoriesApiServiceProvider) {
    this.module = module;
    this.editCategoriesApiServiceProvider = editCategoriesApiServiceProvider;
    this.updateSimilarCategoriesApiServiceProvider = updateSimilarCategoriesApiServiceProvider;
    this.getSelectedCategoriesApiServiceProvider = getSelectedCategoriesApiServiceProvider;
  }

  @Override
  public SelectedCategoriesRequestMgr get() {
    // The providers are passed on unresolved, so building the manager triggers no ApiService
    // creation here; changing this to pass get() values would also require changing the module's
    // parameter types.
    return proxyGetSelectedCategoriesRequestManager(module, editCategoriesApiServiceProvider,
        updateSimilarCategoriesApiServiceProvider, getSelectedCategoriesApiServiceProvider);
  }

  public static LeadSettingsCategoriesModule_GetSelectedCategoriesRequestManagerFactory create(
      LeadSettingsCategoriesModule module,
      Provider<ApiService<EditSelectedCategoriesCall, VoidResponse>> editCategoriesApiServiceProvider,
      Provider<ApiService<UpdateSimilarCategoriesCall, VoidResponse>> updateSimilarCategoriesApiServiceProvider,
      Provider<ApiService<GetSelectedCategoriesCall, GetSelectedCategoriesResponse>> getSelectedCategoriesApiServiceProvider) {
    return new LeadSettingsCategoriesModule_GetSelectedCategoriesRequestManagerFactory(module,
        editCategoriesApiServiceProvider, updateSimilarCategoriesApiServiceProvider,
        getSelectedCategoriesApiServiceProvider);
  }

  /**
   * Takes providers, not services, matching the module method's signature; the argument order
   * edit, update similar, get selected must match the module's.
   */
  public static SelectedCategoriesRequestMgr proxyGetSelectedCategoriesRequestManager(
      LeadSettingsCategoriesModule instance,
      Provider<ApiService<EditSelectedCategoriesCall, VoidResponse>> editCategoriesApiService,
      Provider<ApiService<UpdateSimilarCategoriesCall, VoidResponse>> updateSimilarCategoriesApiService,
      Provider<ApiService<GetSelectedCategoriesCall, GetSelectedCategoriesResponse>> getSelectedCategoriesApiService) {
    // Throws with the message below if the module returns null.
    return Preconditions.checkNotNull(
        instance.getSelectedCategoriesRequestManager(editCategoriesApiService,
            updateSimilarCategoriesApiService, getSelectedCategoriesApiService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
