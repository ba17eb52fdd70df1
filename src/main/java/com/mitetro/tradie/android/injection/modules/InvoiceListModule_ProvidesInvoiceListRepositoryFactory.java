/*
 * Provides InvoiceListRepository objects with no upstream providers. get() simply calls
 * InvoiceListModule.providesInvoiceListRepository, which builds a new repository from static
 * application state each time, and a null result is rejected.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.tradie.android.ui.billing.invoicelist.InvoiceListRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InvoiceListModule_ProvidesInvoiceListRepositoryFactory implements Provider<InvoiceListRepository> {
  private final InvoiceListModule module;

  public InvoiceListModule_ProvidesInvoiceListRepositoryFactory(InvoiceListModule module) {
    this.module = module;
  }

  @Override
  public InvoiceListRepository get() {
    return proxyProvidesInvoiceListRepository(module);
  }

  public static InvoiceListModule_ProvidesInvoiceListRepositoryFactory create(
      InvoiceListModule module) {
    return new InvoiceListModule_ProvidesInvoiceListRepositoryFactory(module);
  }

  /**
   * A null module makes this throw NullPointerException when it dereferences instance.
   */
  public static InvoiceListRepository proxyProvidesInvoiceListRepository(
      InvoiceListModule instance) {
    return Preconditions.checkNotNull(
        instance.providesInvoiceListRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
