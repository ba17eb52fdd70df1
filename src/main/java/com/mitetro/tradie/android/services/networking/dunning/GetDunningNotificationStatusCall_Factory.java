/*
 * Hands out GetDunningNotificationStatusCall objects; create() returns one shared factory whose
 * get() builds a new call each time.
 */
package com.mitetro.tradie.android.services.networking.dunning;

import javax.inject.Provider;

public final class GetDunningNotificationStatusCall_Factory implements Provider<GetDunningNotificationStatusCall> {
  private static final GetDunningNotificationStatusCall_Factory INSTANCE = new GetDunningNotificationStatusCall_Factory();

  @Override
  public GetDunningNotificationStatusCall get() {
    return new GetDunningNotificationStatusCall();
  }

  public static GetDunningNotificationStatusCall_Factory create() {
    return INSTANCE;
  }

  /**
   * Builds the call without a factory, for callers that need an instance rather than a Provider.
   */
  public static GetDunningNotificationStatusCall newGetDunningNotificationStatusCall() {
    return new GetDunningNotificationStatusCall();
  }
}
