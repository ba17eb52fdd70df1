/*
 * Supplies AcceptLeadPackCall objects through javax.inject.Provider: create returns one shared
 * factory, and get builds a new call each time.
 */
package com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer;

import javax.inject.Provider;

public final class AcceptLeadPackCall_Factory implements Provider<AcceptLeadPackCall> {
  private static final AcceptLeadPackCall_Factory INSTANCE = new AcceptLeadPackCall_Factory();

  @Override
  public AcceptLeadPackCall get() {
    return new AcceptLeadPackCall();
  }

  public static AcceptLeadPackCall_Factory create() {
    return INSTANCE;
  }

  /**
   * Builds a call without going through a factory instance.
   */
  public static AcceptLeadPackCall newAcceptLeadPackCall() {
    return new AcceptLeadPackCall();
  }
}
