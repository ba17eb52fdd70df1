/*
 * Dagger provider for InvoiceLead that creates a new, blank lead on every get() through one shared
 * stateless factory.
 */
package com.mitetro.tradie.android.pojo;

import javax.inject.Provider;

public final class InvoiceLead_Factory implements Provider<InvoiceLead> {
  private static final InvoiceLead_Factory INSTANCE = new InvoiceLead_Factory();

  @Override
  public InvoiceLead get() {
    return new InvoiceLead();
  }

  public static InvoiceLead_Factory create() {
    return INSTANCE;
  }

  public static InvoiceLead newInvoiceLead() {
    return new InvoiceLead();
  }
}
