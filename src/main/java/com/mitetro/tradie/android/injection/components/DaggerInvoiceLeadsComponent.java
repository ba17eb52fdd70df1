/*
 * Builds an invoice leads view model on demand from a stored module. Each getInvoiceLeadsViewModel
 * call creates a fresh API service over a new leads call and void response and injects its fields.
 * It then passes the service through the module's request manager method and wraps the resulting
 * manager in a new view model. Nothing is cached between calls, and the builder substitutes a
 * default module when none is set.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.ApiService_MembersInjector;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.injection.modules.InvoiceLeadsModule;
import com.mitetro.tradie.android.injection.modules.InvoiceLeadsModule_GetInvoiceLeadsRequestManagerFactory;
import com.mitetro.tradie.android.services.networking.InvoiceLeadsListCall;
import com.mitetro.tradie.android.ui.billing.invoicedetails.leads.InvoiceLeadsRequestManager;
import com.mitetro.tradie.android.ui.billing.invoicedetails.leads.InvoiceLeadsViewModel;

import dagger.internal.Preconditions;

public final class DaggerInvoiceLeadsComponent implements InvoiceLeadsComponent {
  /**
   * This module is the component's only state and is reused by every request manager construction.
   */
  private final InvoiceLeadsModule invoiceLeadsModule;

  private DaggerInvoiceLeadsComponent(InvoiceLeadsModule invoiceLeadsModuleParam) {
    this.invoiceLeadsModule = invoiceLeadsModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static InvoiceLeadsComponent create() {
    return new Builder().build();
  }

  /**
   * Runs the module's provider method with a newly built API service, so every view model gets its
   * own manager and its own service.
   */
  private InvoiceLeadsRequestManager getInvoiceLeadsRequestManager() {
    return InvoiceLeadsModule_GetInvoiceLeadsRequestManagerFactory.proxyGetInvoiceLeadsRequestManager(
        invoiceLeadsModule, getApiServiceOfInvoiceLeadsListCallAndVoidResponse());
  }

  /**
   * Every call constructs a new service, then sends it through field injection before returning
   * it.
   */
  private ApiService<InvoiceLeadsListCall, VoidResponse>
      getApiServiceOfInvoiceLeadsListCallAndVoidResponse() {
    return injectApiService(
        ApiService_Factory.newApiService(
            new InvoiceLeadsListCall(), new VoidResponse()));
  }

  @Override
  public InvoiceLeadsViewModel getInvoiceLeadsViewModel() {
    return new InvoiceLeadsViewModel(getInvoiceLeadsRequestManager());
  }

  /**
   * Runs field injection on the already constructed service with another new call and response.
   * The service thus receives two separate pairs: one through its constructor and one through its
   * injected fields.
   */
  private ApiService<InvoiceLeadsListCall, VoidResponse> injectApiService(
      ApiService<InvoiceLeadsListCall, VoidResponse> instance) {
    ApiService_MembersInjector.injectMyApiCall(instance, new InvoiceLeadsListCall());
    ApiService_MembersInjector.injectMyApiResponse(instance, new VoidResponse());
    return instance;
  }

  public static final class Builder {
    private InvoiceLeadsModule invoiceLeadsModule;

    private Builder() {}

    public Builder invoiceLeadsModule(InvoiceLeadsModule invoiceLeadsModule) {
      this.invoiceLeadsModule = Preconditions.checkNotNull(invoiceLeadsModule);
      return this;
    }

    /**
     * The CommonModule is only null-checked; this component has no use for it.
     */
    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * A default InvoiceLeadsModule is created when none was supplied, so create() and
     * builder().build() behave the same.
     */
    public InvoiceLeadsComponent build() {
      if (invoiceLeadsModule == null) {
        this.invoiceLeadsModule = new InvoiceLeadsModule();
      }
      return new DaggerInvoiceLeadsComponent(invoiceLeadsModule);
    }
  }
}
