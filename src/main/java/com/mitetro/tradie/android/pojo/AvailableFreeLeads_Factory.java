/*
 * Dagger provider for AvailableFreeLeads that returns a new instance, with a count of 0, on every
 * get(). create() hands out one shared stateless factory.
 */
package com.mitetro.tradie.android.pojo;

import javax.inject.Provider;

public final class AvailableFreeLeads_Factory implements Provider<AvailableFreeLeads> {
  private static final AvailableFreeLeads_Factory INSTANCE = new AvailableFreeLeads_Factory();

  @Override
  public AvailableFreeLeads get() {
    return new AvailableFreeLeads();
  }

  public static AvailableFreeLeads_Factory create() {
    return INSTANCE;
  }

  public static AvailableFreeLeads newAvailableFreeLeads() {
    return new AvailableFreeLeads();
  }
}
