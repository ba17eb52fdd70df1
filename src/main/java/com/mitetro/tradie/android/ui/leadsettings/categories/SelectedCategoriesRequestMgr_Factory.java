/*
 * Creates SelectedCategoriesRequestMgr objects wired to three networking API services: one for
 * editing selected categories, one for updating similar categories and one for fetching the
 * selected categories. Unlike the other factories here, get() hands the request manager the
 * providers themselves rather than resolved services. This factory therefore resolves nothing, and
 * the manager decides when, and how often, each service is obtained.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.leadsettings.category.EditSelectedCategoriesCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesCall;
import com.mitetro.tradie.android.services.networking.leadsettings.category.GetSelectedCategoriesResponse;
import com.mitetro.tradie.android.services.networking.leadsettings.category.UpdateSimilarCategoriesCall;

import javax.inject.Provider;

public final class SelectedCategoriesRequestMgr_Factory
    implements Provider<SelectedCategoriesRequestMgr> {
  /**
   * The edit and similar-categories services both answer with VoidResponse, while the fetch
   * service returns GetSelectedCategoriesResponse.
   */
  private final Provider<ApiService<EditSelectedCategoriesCall, VoidResponse>>
      editCategoriesApiServiceProvider;

  private final Provider<ApiService<UpdateSimilarCategoriesCall, VoidResponse>>
      updateSimilarCategoriesApiServiceProvider;

  /**
   * The type pairs a call with its response, so only a service that handles
   * GetSelectedCategoriesCall with GetSelectedCategoriesResponse can be bound here.
   */
  private final Provider<
          ApiService<GetSelectedCategoriesCall, GetSelectedCategoriesResponse>>
      getSelectedCategoriesApiServiceProvider;

  public SelectedCategoriesRequestMgr_Factory(
      Provider<ApiService<EditSelectedCategoriesCall, VoidResponse>>
          editCategoriesApiServiceProvider,
      Provider<ApiService<UpdateSimilarCategoriesCall, VoidResponse>>
          updateSimilarCategoriesApiServiceProvider,
      Provider<ApiService<GetSelectedCategoriesCall, GetSelectedCategoriesResponse>>
          getSelectedCategoriesApiServiceProvider) {
    this.editCategoriesApiServiceProvider = editCategoriesApiServiceProvider;
    this.updateSimilarCategoriesApiServiceProvider = updateSimilarCategoriesApiServiceProvider;
    this.getSelectedCategoriesApiServiceProvider = getSelectedCategoriesApiServiceProvider;
  }

  @Override
  public SelectedCategoriesRequestMgr get() {
    // Because the providers are passed on instead of calling get(), building the manager creates
    // no service; any failure in resolving a service appears later, when the manager asks its
    // provider.
    return new SelectedCategoriesRequestMgr(
        editCategoriesApiServiceProvider,
        updateSimilarCategoriesApiServiceProvider,
        getSelectedCategoriesApiServiceProvider);
  }

  public static SelectedCategoriesRequestMgr_Factory create(
      Provider<ApiService<EditSelectedCategoriesCall, VoidResponse>>
          editCategoriesApiServiceProvider,
      Provider<ApiService<UpdateSimilarCategoriesCall, VoidResponse>>
          updateSimilarCategoriesApiServiceProvider,
      Provider<ApiService<GetSelectedCategoriesCall, GetSelectedCategoriesResponse>>
          getSelectedCategoriesApiServiceProvider) {
    return new SelectedCategoriesRequestMgr_Factory(
        editCategoriesApiServiceProvider,
        updateSimilarCategoriesApiServiceProvider,
        getSelectedCategoriesApiServiceProvider);
  }

  /**
   * Takes Provider arguments too, so even this direct path requires callers to wrap services in
   * providers rather than pass service objects.
   */
  public static SelectedCategoriesRequestMgr newSelectedCategoriesRequestMgr(
      Provider<ApiService<EditSelectedCategoriesCall, VoidResponse>> editCategoriesApiService,
      Provider<ApiService<UpdateSimilarCategoriesCall, VoidResponse>>
          updateSimilarCategoriesApiService,
      Provider<ApiService<GetSelectedCategoriesCall, GetSelectedCategoriesResponse>>
          getSelectedCategoriesApiService) {
    return new SelectedCategoriesRequestMgr(
        editCategoriesApiService, updateSimilarCategoriesApiService, getSelectedCategoriesApiService);
  }
}
