/*
 * Produces LeadSuburbSearchViewModel objects wired to a location persistence manager, resolving
 * that manager from its provider each time get() runs; create wraps a provider in a new factory,
 * and newLeadSuburbSearchViewModel skips providers entirely.
 */
package com.mitetro.tradie.android.ui.leadsettings.area.viewmodel;

import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadLocationPersistenceMgrInterface;

import javax.inject.Provider;

public final class LeadSuburbSearchViewModel_Factory implements Provider<LeadSuburbSearchViewModel> {
  private final Provider<LeadLocationPersistenceMgrInterface> leadPersistenceMgrProvider;

  public LeadSuburbSearchViewModel_Factory(
      Provider<LeadLocationPersistenceMgrInterface> leadPersistenceMgrProvider) {
    this.leadPersistenceMgrProvider = leadPersistenceMgrProvider;
  }

  @Override
  public LeadSuburbSearchViewModel get() {
    // Nothing is cached here: two get() calls give two distinct view models, which share a manager
    // only if the provider returns the same one.
    return new LeadSuburbSearchViewModel(leadPersistenceMgrProvider.get());
  }

  public static LeadSuburbSearchViewModel_Factory create(
      Provider<LeadLocationPersistenceMgrInterface> leadPersistenceMgrProvider) {
    return new LeadSuburbSearchViewModel_Factory(leadPersistenceMgrProvider);
  }

  public static LeadSuburbSearchViewModel newLeadSuburbSearchViewModel(
      LeadLocationPersistenceMgrInterface leadPersistenceMgr) {
    return new LeadSuburbSearchViewModel(leadPersistenceMgr);
  }
}
