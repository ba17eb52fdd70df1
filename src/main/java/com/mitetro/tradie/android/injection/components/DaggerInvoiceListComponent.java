/*
 * Assembles an invoice list view model per request from the module's repository and a billing
 * request manager. getInvoiceListViewModel asks the module for a repository and builds a billing
 * request manager over a fresh invoice-list API service and a new ApiLiveData. It then hands both
 * to the module's view model method. No providers or caches are kept, so each call yields new
 * objects, and the only shared state is the module, which the builder defaults when unset.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.ApiService_MembersInjector;
import com.mitetro.tradie.android.injection.modules.InvoiceListModule;
import com.mitetro.tradie.android.injection.modules.InvoiceListModule_ProvideInvoiceListViewModelFactory;
import com.mitetro.tradie.android.injection.modules.InvoiceListModule_ProvidesInvoiceListRepositoryFactory;
import com.mitetro.tradie.android.services.networking.InvoiceListCall;
import com.mitetro.tradie.android.services.networking.InvoiceListResponse;
import com.mitetro.tradie.android.ui.billing.BillingRequestManager;
import com.mitetro.tradie.android.ui.billing.invoicelist.InvoiceListViewModel;

import dagger.internal.Preconditions;

public final class DaggerInvoiceListComponent implements InvoiceListComponent {
  /**
   * The same module is passed to both the repository method and the view model method on every
   * call.
   */
  private final InvoiceListModule invoiceListModule;

  private DaggerInvoiceListComponent(InvoiceListModule invoiceListModuleParam) {
    this.invoiceListModule = invoiceListModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static InvoiceListComponent create() {
    return new Builder().build();
  }

  /**
   * The manager is constructed directly here, not through a module method, and pairs a new API
   * service with a new ApiLiveData each time.
   */
  private BillingRequestManager getBillingRequestManager() {
    return new BillingRequestManager(
        getApiServiceOfInvoiceListCallAndInvoiceListResponse(), new ApiLiveData<>());
  }

  /**
   * Builds a service over a new call and response, then injects its fields before anyone can use
   * it.
   */
  private ApiService<InvoiceListCall, InvoiceListResponse>
      getApiServiceOfInvoiceListCallAndInvoiceListResponse() {
    return injectApiService(
        ApiService_Factory.newApiService(
            new InvoiceListCall(),
            new InvoiceListResponse()));
  }

  @Override
  public InvoiceListViewModel getInvoiceListViewModel() {
    // The module receives itself as owner of both provider methods. The repository it returns and
    // the freshly built manager are the view model's two dependencies.
    return InvoiceListModule_ProvideInvoiceListViewModelFactory.proxyProvideInvoiceListViewModel(
        invoiceListModule,
        InvoiceListModule_ProvidesInvoiceListRepositoryFactory.proxyProvidesInvoiceListRepository(
            invoiceListModule),
        getBillingRequestManager());
  }

  /**
   * This injects a second new call and response into the already constructed service, so the
   * service holds separate objects from those given to its constructor.
   */
  private ApiService<InvoiceListCall, InvoiceListResponse> injectApiService(
      ApiService<InvoiceListCall, InvoiceListResponse> instance) {
    ApiService_MembersInjector.injectMyApiCall(instance, new InvoiceListCall());
    ApiService_MembersInjector.injectMyApiResponse(instance, new InvoiceListResponse());
    return instance;
  }

  public static final class Builder {
    private InvoiceListModule invoiceListModule;

    private Builder() {}

    public Builder invoiceListModule(InvoiceListModule invoiceListModule) {
      this.invoiceListModule = Preconditions.checkNotNull(invoiceListModule);
      return this;
    }

    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * Substitutes a default InvoiceListModule when the builder was given none.
     */
    public InvoiceListComponent build() {
      if (invoiceListModule == null) {
        this.invoiceListModule = new InvoiceListModule();
      }
      return new DaggerInvoiceListComponent(invoiceListModule);
    }
  }
}
