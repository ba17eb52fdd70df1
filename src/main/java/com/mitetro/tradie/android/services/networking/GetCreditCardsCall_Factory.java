/*
 * Provider for GetCreditCardsCall: get() and newGetCreditCardsCall() each build a new call, and
 * create() always returns the same static factory.
 */
package com.mitetro.tradie.android.services.networking;

import javax.inject.Provider;

public final class GetCreditCardsCall_Factory implements Provider<GetCreditCardsCall> {
  private static final GetCreditCardsCall_Factory INSTANCE = new GetCreditCardsCall_Factory();

  @Override
  public GetCreditCardsCall get() {
    return new GetCreditCardsCall();
  }

  public static GetCreditCardsCall_Factory create() {
    return INSTANCE;
  }

  public static GetCreditCardsCall newGetCreditCardsCall() {
    return new GetCreditCardsCall();
  }
}
