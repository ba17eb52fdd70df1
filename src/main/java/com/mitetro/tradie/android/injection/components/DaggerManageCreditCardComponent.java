/*
 * Wires the credit card management screen without any providers. Each view model request builds a
 * GetCreditCardsCall service, then a request manager from ManageCreditCardsModule, then the view
 * model. The service is constructed through its factory and then passed through member injection
 * before it is used. Only ManageCreditCardsModule is kept as state.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.ApiService_MembersInjector;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.injection.modules.ManageCreditCardsModule;
import com.mitetro.tradie.android.injection.modules.ManageCreditCardsModule_GetManageCreditCardsRequestManagerFactory;
import com.mitetro.tradie.android.services.networking.GetCreditCardsCall;
import com.mitetro.tradie.android.ui.billing.managecreditcards.ManageCreditCardsRequestManager;
import com.mitetro.tradie.android.ui.billing.managecreditcards.ManageCreditCardsViewModel;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerManageCreditCardComponent implements ManageCreditCardComponent {
  /**
   * The only state held; the request manager is obtained from it on every call.
   */
  private final ManageCreditCardsModule manageCreditCardsModule;

  private DaggerManageCreditCardComponent(ManageCreditCardsModule manageCreditCardsModuleParam) {
    this.manageCreditCardsModule = manageCreditCardsModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ManageCreditCardComponent create() {
    return new Builder().build();
  }

  /**
   * Builds the service with a new call and response object, then runs member injection on it
   * before returning.
   */
  private ApiService<GetCreditCardsCall, VoidResponse> getApiServiceOfGetCreditCardsCallAndVoidResponse(
      ) {
    return injectApiService(ApiService_Factory.newApiService(new GetCreditCardsCall(), new VoidResponse()));
  }

  private ManageCreditCardsRequestManager getManageCreditCardsRequestManager() {
    return ManageCreditCardsModule_GetManageCreditCardsRequestManagerFactory.proxyGetManageCreditCardsRequestManager(manageCreditCardsModule, getApiServiceOfGetCreditCardsCallAndVoidResponse());
  }

  /**
   * A new view model, request manager and service are created on each call.
   */
  @Override
  public ManageCreditCardsViewModel getManageCreditCardModel() {
    return new ManageCreditCardsViewModel(getManageCreditCardsRequestManager());
  }

  /**
   * Member injection assigns a further new GetCreditCardsCall and VoidResponse to the injected
   * members, separate from the objects given to the constructor.
   */
  private ApiService<GetCreditCardsCall, VoidResponse> injectApiService(ApiService<GetCreditCardsCall, VoidResponse> instance) {
    ApiService_MembersInjector.injectMyApiCall(instance, new GetCreditCardsCall());
    ApiService_MembersInjector.injectMyApiResponse(instance, new VoidResponse());
    return instance;
  }

  public static final class Builder {
    private ManageCreditCardsModule manageCreditCardsModule;

    private Builder() {
    }

    public Builder manageCreditCardsModule(ManageCreditCardsModule manageCreditCardsModule) {
      this.manageCreditCardsModule = Preconditions.checkNotNull(manageCreditCardsModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * Defaults the module when unset; anything passed to commonModule plays no part in the result.
     */
    public ManageCreditCardComponent build() {
      if (manageCreditCardsModule == null) {
        this.manageCreditCardsModule = new ManageCreditCardsModule();
      }
      return new DaggerManageCreditCardComponent(manageCreditCardsModule);
    }
  }
}
