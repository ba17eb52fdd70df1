/*
 * Supplies GetAcceptedQuoteCall for dependency injection. get() and newGetAcceptedQuoteCall() each
 * construct a new call with no arguments.
 */
package com.mitetro.tradie.android.services.networking.partnership.payment;

import javax.inject.Provider;

public final class GetAcceptedQuoteCall_Factory implements Provider<GetAcceptedQuoteCall> {
  /**
   * Stateless, so create() hands out this one factory to all callers.
   */
  private static final GetAcceptedQuoteCall_Factory INSTANCE = new GetAcceptedQuoteCall_Factory();

  @Override
  public GetAcceptedQuoteCall get() {
    return new GetAcceptedQuoteCall();
  }

  public static GetAcceptedQuoteCall_Factory create() {
    return INSTANCE;
  }

  public static GetAcceptedQuoteCall newGetAcceptedQuoteCall() {
    return new GetAcceptedQuoteCall();
  }
}
