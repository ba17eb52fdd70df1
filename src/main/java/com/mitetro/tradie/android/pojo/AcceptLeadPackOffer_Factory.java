/*
 * Dagger provider for AcceptLeadPackOffer that builds a new, empty offer on every get(). create()
 * returns one shared factory because the factory holds no state.
 */
package com.mitetro.tradie.android.pojo;

import javax.inject.Provider;

public final class AcceptLeadPackOffer_Factory implements Provider<AcceptLeadPackOffer> {
  private static final AcceptLeadPackOffer_Factory INSTANCE = new AcceptLeadPackOffer_Factory();

  @Override
  public AcceptLeadPackOffer get() {
    return new AcceptLeadPackOffer();
  }

  public static AcceptLeadPackOffer_Factory create() {
    return INSTANCE;
  }

  public static AcceptLeadPackOffer newAcceptLeadPackOffer() {
    return new AcceptLeadPackOffer();
  }
}
