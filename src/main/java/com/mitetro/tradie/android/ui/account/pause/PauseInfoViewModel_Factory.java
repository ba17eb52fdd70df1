/*
 * Provider that builds a new PauseInfoViewModel on each get(), resolving its PauseInfoRequestMgr
 * from the wrapped provider at that moment. Whether view models share one request manager depends
 * on what the supplied provider returns.
 */
package com.mitetro.tradie.android.ui.account.pause;

import javax.inject.Provider;

public final class PauseInfoViewModel_Factory implements Provider<PauseInfoViewModel> {
  private final Provider<PauseInfoRequestMgr> myPauseInfoRequestMgrProvider;

  public PauseInfoViewModel_Factory(
      Provider<PauseInfoRequestMgr> myPauseInfoRequestMgrProvider) {
    this.myPauseInfoRequestMgrProvider = myPauseInfoRequestMgrProvider;
  }

  @Override
  public PauseInfoViewModel get() {
    return newPauseInfoViewModel(myPauseInfoRequestMgrProvider.get());
  }

  public static PauseInfoViewModel_Factory create(
      Provider<PauseInfoRequestMgr> myPauseInfoRequestMgrProvider) {
    return new PauseInfoViewModel_Factory(myPauseInfoRequestMgrProvider);
  }

  public static PauseInfoViewModel newPauseInfoViewModel(
      PauseInfoRequestMgr myPauseInfoRequestMgr) {
    return new PauseInfoViewModel(myPauseInfoRequestMgr);
  }
}
