/*
 * Provider that builds a PauseInfoRequestMgr around a provider of the account paused-state API
 * service. It passes the provider on unresolved rather than calling get(), so the request manager
 * obtains service instances itself when it needs them. create() wraps the provider in a factory,
 * and newPauseInfoRequestMgr() builds directly.
 */
package com.mitetro.tradie.android.ui.account.pause;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.tradie.android.services.networking.leadManagment.AccountPausedStateCall;

import javax.inject.Provider;

public final class PauseInfoRequestMgr_Factory implements Provider<PauseInfoRequestMgr> {
  private final Provider<ApiService<AccountPausedStateCall, VoidResponse>> fetchPausedStateApiServiceProvider;

  public PauseInfoRequestMgr_Factory(
      Provider<ApiService<AccountPausedStateCall, VoidResponse>> fetchPausedStateApiServiceProvider) {
    this.fetchPausedStateApiServiceProvider = fetchPausedStateApiServiceProvider;
  }

  @Override
  public PauseInfoRequestMgr get() {
    // A new PauseInfoRequestMgr per call, all sharing the same service provider.
    return newPauseInfoRequestMgr(fetchPausedStateApiServiceProvider);
  }

  public static PauseInfoRequestMgr_Factory create(
      Provider<ApiService<AccountPausedStateCall, VoidResponse>> fetchPausedStateApiServiceProvider) {
    return new PauseInfoRequestMgr_Factory(fetchPausedStateApiServiceProvider);
  }

  public static PauseInfoRequestMgr newPauseInfoRequestMgr(
      Provider<ApiService<AccountPausedStateCall, VoidResponse>> fetchPausedStateApiService) {
    return new PauseInfoRequestMgr(fetchPausedStateApiService);
  }
}
