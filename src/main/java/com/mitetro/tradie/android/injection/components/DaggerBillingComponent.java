/*
 * Wires a billing view model from a BillingModule and a generated invoice-list API service. The
 * builder supplies the given module or a default one, and the constructor runs initialize once.
 * initialize chains three providers: an API service over a new invoice-list call and response, a
 * request manager built from that service, and a view model built from the manager. The view model
 * provider is wrapped in DoubleCheck, so one component instance hands out the same view model on
 * every getBillingViewModel call.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.tradie.android.injection.modules.BillingModule;
import com.mitetro.tradie.android.injection.modules.BillingModule_GetBillingRequestManagerFactory;
import com.mitetro.tradie.android.injection.modules.BillingModule_GetBillingViewModelFactory;
import com.mitetro.tradie.android.services.networking.InvoiceListCall;
import com.mitetro.tradie.android.services.networking.InvoiceListCall_Factory;
import com.mitetro.tradie.android.services.networking.InvoiceListResponse;
import com.mitetro.tradie.android.services.networking.InvoiceListResponse_Factory;
import com.mitetro.tradie.android.ui.billing.BillingRequestManager;
import com.mitetro.tradie.android.ui.billing.BillingViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBillingComponent implements BillingComponent {
  private Provider<BillingRequestManager> getBillingRequestManagerProvider;

  private Provider<ApiService<InvoiceListCall, InvoiceListResponse>> apiServiceProvider;

  private Provider<BillingViewModel> getBillingViewModelProvider;

  private DaggerBillingComponent(BillingModule billingModuleParam) {
    initialize(billingModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static BillingComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final BillingModule billingModuleParam) {

    // This must be assigned before the request manager factory below, because that factory
    // receives the field's current value; if the two steps were swapped, it would be handed null.
    this.apiServiceProvider =
        ApiService_Factory.create(InvoiceListCall_Factory.create(), InvoiceListResponse_Factory.create());

    this.getBillingRequestManagerProvider =
        BillingModule_GetBillingRequestManagerFactory.create(billingModuleParam, apiServiceProvider);

    // DoubleCheck caches the first view model built, so repeated getBillingViewModel calls on one
    // component return that same instance instead of building a new one each time.
    this.getBillingViewModelProvider  =
        DoubleCheck.provider(
            BillingModule_GetBillingViewModelFactory.create(
                billingModuleParam, getBillingRequestManagerProvider));
  }

  @Override
  public BillingViewModel getBillingViewModel() {
    return getBillingViewModelProvider.get();
  }

  public static final class Builder {
    private BillingModule billingModule;

    private Builder() {}

    public Builder billingModule(BillingModule billingModule) {
      this.billingModule = Preconditions.checkNotNull(billingModule);
      return this;
    }

    /**
     * This null-checks and then discards the module, since nothing in this component reads a
     * CommonModule. A null argument throws NullPointerException, and any other value has no
     * effect.
     */
    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * Falls back to a default BillingModule when none was set, which is what lets create() work
     * without configuration.
     */
    public BillingComponent build() {
      if (billingModule == null) {
        this.billingModule = new BillingModule();
      }
      return new DaggerBillingComponent(billingModule);
    }
  }
}
