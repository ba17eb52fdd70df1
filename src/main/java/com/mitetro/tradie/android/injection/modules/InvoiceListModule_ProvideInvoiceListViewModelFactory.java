/*
 * Supplies InvoiceListViewModel objects through Provider. It resolves a repository and a billing
 * request manager from two providers, then passes both to InvoiceListModule. Each get() resolves
 * both providers again and builds a new view model, because the module method always uses new. The
 * null guard sits in the static proxy, which callers can also use directly with arguments they
 * already hold.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.tradie.android.ui.billing.BillingRequestManager;
import com.mitetro.tradie.android.ui.billing.invoicelist.InvoiceListRepository;
import com.mitetro.tradie.android.ui.billing.invoicelist.InvoiceListViewModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InvoiceListModule_ProvideInvoiceListViewModelFactory implements Provider<InvoiceListViewModel> {
  private final InvoiceListModule module;

  private final Provider<InvoiceListRepository> invoiceListRepositoryProvider;

  private final Provider<BillingRequestManager> billingRequestManagerProvider;

  public InvoiceListModule_ProvideInvoiceListViewModelFactory(
      InvoiceListModule module,
      Provider<InvoiceListRepository> invoiceListRepositoryProvider,
      Provider<BillingRequestManager> billingRequestManagerProvider) {
    this.module = module;
    this.invoiceListRepositoryProvider = invoiceListRepositoryProvider;
    this.billingRequestManagerProvider = billingRequestManagerProvider;
  }

  @Override
  public InvoiceListViewModel get() {
    // The repository provider is resolved before the manager provider because Java evaluates
    // arguments left to right. If the first one throws, the second is never asked.
    return proxyProvideInvoiceListViewModel(
        module, invoiceListRepositoryProvider.get(), billingRequestManagerProvider.get());
  }

  public static InvoiceListModule_ProvideInvoiceListViewModelFactory create(
      InvoiceListModule module,
      Provider<InvoiceListRepository> invoiceListRepositoryProvider,
      Provider<BillingRequestManager> billingRequestManagerProvider) {
    return new InvoiceListModule_ProvideInvoiceListViewModelFactory(
        module, invoiceListRepositoryProvider, billingRequestManagerProvider);
  }

  /**
   * Takes arguments in the same order as the module method; a null result raises
   * NullPointerException instead of being returned as null.
   */
  public static InvoiceListViewModel proxyProvideInvoiceListViewModel(
      InvoiceListModule instance,
      InvoiceListRepository invoiceListRepository,
      BillingRequestManager billingRequestManager) {
    return Preconditions.checkNotNull(
        instance.provideInvoiceListViewModel(invoiceListRepository, billingRequestManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
