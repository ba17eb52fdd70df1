/*
 * Provider for LeadCreditsCall: get() and newLeadCreditsCall() each create a new call, while
 * create() hands back the one shared factory.
 */
package com.mitetro.tradie.android.services.networking;

import javax.inject.Provider;

public final class LeadCreditsCall_Factory implements Provider<LeadCreditsCall> {
  private static final LeadCreditsCall_Factory INSTANCE = new LeadCreditsCall_Factory();

  @Override
  public LeadCreditsCall get() {
    return new LeadCreditsCall();
  }

  public static LeadCreditsCall_Factory create() {
    return INSTANCE;
  }

  public static LeadCreditsCall newLeadCreditsCall() {
    return new LeadCreditsCall();
  }
}
