/*
 * Supplies DeclineLeadPackCall objects through javax.inject.Provider: create returns one shared
 * factory, and get builds a fresh call on every request.
 */
package com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer;

import javax.inject.Provider;

public final class DeclineLeadPackCall_Factory implements Provider<DeclineLeadPackCall> {
  private static final DeclineLeadPackCall_Factory INSTANCE = new DeclineLeadPackCall_Factory();

  @Override
  public DeclineLeadPackCall get() {
    return new DeclineLeadPackCall();
  }

  public static DeclineLeadPackCall_Factory create() {
    return INSTANCE;
  }

  /**
   * Builds a new call directly, with no factory instance needed.
   */
  public static DeclineLeadPackCall newDeclineLeadPackCall() {
    return new DeclineLeadPackCall();
  }
}
