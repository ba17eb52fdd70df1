/*
 * Supplies LeadPackOffers through one shared provider instance whose get() builds a new, empty
 * LeadPackOffers on each call rather than reusing one.
 */
package com.mitetro.tradie.android.pojo;

import javax.inject.Provider;

public final class LeadPackOffers_Factory implements Provider<LeadPackOffers> {
  private static final LeadPackOffers_Factory INSTANCE = new LeadPackOffers_Factory();

  @Override
  public LeadPackOffers get() {
    return newLeadPackOffers();
  }

  public static LeadPackOffers_Factory create() {
    return INSTANCE;
  }

  public static LeadPackOffers newLeadPackOffers() {
    return new LeadPackOffers();
  }
}
