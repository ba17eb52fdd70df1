/*
 * Supplies InvoiceListRepository instances as a javax.inject Provider. Each call to get asks the
 * two injected providers for a Datastore and a Context and builds a new repository from them, so
 * every call returns a distinct repository. The static create and newInvoiceListRepository wrap
 * the two constructors, for callers that hold providers or plain values respectively.
 */
package com.mitetro.tradie.android.ui.billing.invoicelist;

import android.content.Context;

import com.stonecraft.datastore.Datastore;

import javax.inject.Provider;

public final class InvoiceListRepository_Factory implements Provider<InvoiceListRepository> {
  private final Provider<Datastore> dsProvider;

  private final Provider<Context> appContextProvider;

  public InvoiceListRepository_Factory(Provider<Datastore> dsProvider,
      Provider<Context> appContextProvider) {
    this.dsProvider = dsProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public InvoiceListRepository get() {
    return newInvoiceListRepository(dsProvider.get(), appContextProvider.get());
  }

  public static InvoiceListRepository_Factory create(Provider<Datastore> dsProvider,
      Provider<Context> appContextProvider) {
    return new InvoiceListRepository_Factory(dsProvider, appContextProvider);
  }

  public static InvoiceListRepository newInvoiceListRepository(Datastore ds, Context appContext) {
    return new InvoiceListRepository(ds, appContext);
  }
}
