/*
 * Dagger provider for InvoiceLeadsList that gives a new instance, with count 0 and a null list, on
 * each get(), while create() reuses one factory.
 */
package com.mitetro.tradie.android.pojo;

import javax.inject.Provider;

public final class InvoiceLeadsList_Factory implements Provider<InvoiceLeadsList> {
  private static final InvoiceLeadsList_Factory INSTANCE = new InvoiceLeadsList_Factory();

  @Override
  public InvoiceLeadsList get() {
    return new InvoiceLeadsList();
  }

  public static InvoiceLeadsList_Factory create() {
    return INSTANCE;
  }

  public static InvoiceLeadsList newInvoiceLeadsList() {
    return new InvoiceLeadsList();
  }
}
