/*
 * Supplies LeadPackViewModel instances, each built around a LeadPackRequestMgr taken from the
 * stored provider when get() is called.
 */
package com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer;

import javax.inject.Provider;

public final class LeadPackViewModel_Factory implements Provider<LeadPackViewModel> {
  private final Provider<LeadPackRequestMgr> requestMgrProvider;

  public LeadPackViewModel_Factory(Provider<LeadPackRequestMgr> requestMgrProvider) {
    this.requestMgrProvider = requestMgrProvider;
  }

  @Override
  public LeadPackViewModel get() {
    return new LeadPackViewModel(requestMgrProvider.get());
  }

  public static LeadPackViewModel_Factory create(Provider<LeadPackRequestMgr> requestMgrProvider) {
    return new LeadPackViewModel_Factory(requestMgrProvider);
  }

  /**
   * Takes an Object and casts it, so passing anything other than a LeadPackRequestMgr throws
   * ClassCastException.
   */
  public static LeadPackViewModel newLeadPackViewModel(Object requestMgr) {
    return new LeadPackViewModel((LeadPackRequestMgr) requestMgr);
  }
}
