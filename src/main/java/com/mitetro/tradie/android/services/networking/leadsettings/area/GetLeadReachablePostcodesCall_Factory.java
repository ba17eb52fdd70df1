/*
 * Creates GetLeadReachablePostcodesCall instances on demand; create() returns the one factory,
 * which has no fields, and its get() constructs a new call on every request.
 */
package com.mitetro.tradie.android.services.networking.leadsettings.area;

import javax.inject.Provider;

public final class GetLeadReachablePostcodesCall_Factory implements Provider<GetLeadReachablePostcodesCall> {
  /**
   * Built once when the class is loaded and reused by every create() call.
   */
  private static final GetLeadReachablePostcodesCall_Factory INSTANCE = new GetLeadReachablePostcodesCall_Factory();

  @Override
  public GetLeadReachablePostcodesCall get() {
    return new GetLeadReachablePostcodesCall();
  }

  public static GetLeadReachablePostcodesCall_Factory create() {
    return INSTANCE;
  }

  public static GetLeadReachablePostcodesCall newGetLeadReachablePostcodesCall() {
    return new GetLeadReachablePostcodesCall();
  }
}
