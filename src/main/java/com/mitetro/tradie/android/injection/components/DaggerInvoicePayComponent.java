/*
 * Creates an invoice pay view model on each request. getInvoicePayViewModel builds an API service
 * typed over a credit cards call and a void response, then injects its call and response fields.
 * It passes that service through the module's request manager method and pairs the manager with a
 * new ApiLiveData in the view model. Nothing is cached; the stored module is the only shared state
 * and defaults when the builder is given none.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.ApiService_MembersInjector;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.injection.modules.InvoicePayModule;
import com.mitetro.tradie.android.injection.modules.InvoicePayModule_GetInvoicePayRequestManagerFactory;
import com.mitetro.tradie.android.services.networking.GetCreditCardsCall;
import com.mitetro.tradie.android.ui.billing.invoicedetails.invoicepay.InvoicePayRequestManager;
import com.mitetro.tradie.android.ui.billing.invoicedetails.invoicepay.InvoicePayViewModel;

import dagger.internal.Preconditions;

public final class DaggerInvoicePayComponent implements InvoicePayComponent {
  /**
   * This module is reused for every request manager the component builds.
   */
  private final InvoicePayModule invoicePayModule;

  private DaggerInvoicePayComponent(InvoicePayModule invoicePayModuleParam) {
    this.invoicePayModule = invoicePayModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static InvoicePayComponent create() {
    return new Builder().build();
  }

  /**
   * The module's provider method receives a freshly built credit cards service on each call, so
   * managers never share a service.
   */
  private InvoicePayRequestManager getInvoicePayRequestManager() {
    return InvoicePayModule_GetInvoicePayRequestManagerFactory.proxyGetInvoicePayRequestManager(
        invoicePayModule, getApiServiceOfGetCreditCardsCallAndVoidResponse());
  }

  /**
   * The service is typed with VoidResponse, so no response body type is declared for the credit
   * cards call here.
   */
  private ApiService<GetCreditCardsCall, VoidResponse>
      getApiServiceOfGetCreditCardsCallAndVoidResponse() {
    return injectApiService(
        ApiService_Factory.newApiService(
            new GetCreditCardsCall(), new VoidResponse()));
  }

  @Override
  public InvoicePayViewModel getInvoicePayViewModel() {
    // The view model gets its own new ApiLiveData, separate from anything inside the request
    // manager.
    return new InvoicePayViewModel(
        getInvoicePayRequestManager(), new ApiLiveData<>());
  }

  /**
   * Field injection supplies another new call and response after construction, so the service ends
   * up with two distinct pairs of objects.
   */
  private ApiService<GetCreditCardsCall, VoidResponse> injectApiService(
      ApiService<GetCreditCardsCall, VoidResponse> instance) {
    ApiService_MembersInjector.injectMyApiCall(instance, new GetCreditCardsCall());
    ApiService_MembersInjector.injectMyApiResponse(instance, new VoidResponse());
    return instance;
  }
  
  public static final class Builder {
    private InvoicePayModule invoicePayModule;

    private Builder() {}

    public Builder invoicePayModule(InvoicePayModule invoicePayModule) {
      this.invoicePayModule = Preconditions.checkNotNull(invoicePayModule);
      return this;
    }

    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * Creates a default InvoicePayModule when the builder was not given one.
     */
    public InvoicePayComponent build() {
      if (invoicePayModule == null) {
        this.invoicePayModule = new InvoicePayModule();
      }
      return new DaggerInvoicePayComponent(invoicePayModule);
    }
  }
}
