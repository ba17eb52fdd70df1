/*
 * Supplies InvoicePdfFileRequestManager objects through Provider, with no dependency beyond the
 * module. Each get() asks InvoicePdfModule for a manager, which wraps a new MutableLiveData, and a
 * null result is rejected.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.tradie.android.ui.billing.invoicedetails.viewPdf.InvoicePdfFileRequestManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InvoicePdfModule_GetInvoicePdfFileRequestManagerFactory implements Provider<InvoicePdfFileRequestManager> {
  private final InvoicePdfModule module;

  public InvoicePdfModule_GetInvoicePdfFileRequestManagerFactory(InvoicePdfModule module) {
    this.module = module;
  }

  @Override
  public InvoicePdfFileRequestManager get() {
    // No lookup is cached, so every call builds a separate manager with separate LiveData.
    return proxyGetInvoicePdfFileRequestManager(module);
  }

  public static InvoicePdfModule_GetInvoicePdfFileRequestManagerFactory create(
      InvoicePdfModule module) {
    return new InvoicePdfModule_GetInvoicePdfFileRequestManagerFactory(module);
  }

  public static InvoicePdfFileRequestManager proxyGetInvoicePdfFileRequestManager(
      InvoicePdfModule instance) {
    return Preconditions.checkNotNull(
        instance.getInvoicePdfFileRequestManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
