/*
 * Supplies LeadPackCall objects through javax.inject.Provider: create returns one shared factory,
 * and get builds a new call.
 */
package com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer;

import javax.inject.Provider;

public final class LeadPackCall_Factory implements Provider<LeadPackCall> {
  private static final LeadPackCall_Factory INSTANCE = new LeadPackCall_Factory();

  @Override
  public LeadPackCall get() {
    return new LeadPackCall();
  }

  public static LeadPackCall_Factory create() {
    return INSTANCE;
  }

  /**
   * Builds a call directly, with no factory instance.
   */
  public static LeadPackCall newLeadPackCall() {
    return new LeadPackCall();
  }
}
