/*
 * Provides an invoice PDF view model whose request manager comes from the module's provider
 * method, called with the module alone. Each invoicePdfViewModel call builds a new manager and a
 * new view model. The builder defaults the module when it is unset.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.tradie.android.injection.modules.InvoicePdfModule;
import com.mitetro.tradie.android.injection.modules.InvoicePdfModule_GetInvoicePdfFileRequestManagerFactory;
import com.mitetro.tradie.android.ui.billing.invoicedetails.viewPdf.InvoicePdfViewModel;

import dagger.internal.Preconditions;

public final class DaggerInvoicePdfComponent implements InvoicePdfComponent {
  private final InvoicePdfModule invoicePdfModule;

  private DaggerInvoicePdfComponent(InvoicePdfModule invoicePdfModuleParam) {
    this.invoicePdfModule = invoicePdfModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static InvoicePdfComponent create() {
    return new Builder().build();
  }

  @Override
  public InvoicePdfViewModel invoicePdfViewModel() {
    // Unlike the other invoice components, this one builds no API service here; whatever the
    // manager needs comes from the module.
    return new InvoicePdfViewModel(
        InvoicePdfModule_GetInvoicePdfFileRequestManagerFactory.proxyGetInvoicePdfFileRequestManager(
            invoicePdfModule));
  }

  public static final class Builder {
    private InvoicePdfModule invoicePdfModule;

    private Builder() {}

    public Builder invoicePdfModule(InvoicePdfModule invoicePdfModule) {
      this.invoicePdfModule = Preconditions.checkNotNull(invoicePdfModule);
      return this;
    }

    /**
     * The default module lets create() work without any builder configuration.
     */
    public InvoicePdfComponent build() {
      if (invoicePdfModule == null) {
        this.invoicePdfModule = new InvoicePdfModule();
      }
      return new DaggerInvoicePdfComponent(invoicePdfModule);
    }
  }
}
