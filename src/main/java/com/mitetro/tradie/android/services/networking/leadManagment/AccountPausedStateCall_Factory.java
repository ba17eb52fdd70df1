/*
 * Provides AccountPausedStateCall instances for injection through a single shared factory whose
 * get() constructs a separate call each time.
 */
package com.mitetro.tradie.android.services.networking.leadManagment;

import javax.inject.Provider;

public final class AccountPausedStateCall_Factory implements Provider<AccountPausedStateCall> {
  private static final AccountPausedStateCall_Factory INSTANCE = new AccountPausedStateCall_Factory();

  @Override
  public AccountPausedStateCall get() {
    // Nothing is cached, so two requests through get() never share a call.
    return new AccountPausedStateCall();
  }

  public static AccountPausedStateCall_Factory create() {
    return INSTANCE;
  }

  public static AccountPausedStateCall newAccountPausedStateCall() {
    return new AccountPausedStateCall();
  }
}
