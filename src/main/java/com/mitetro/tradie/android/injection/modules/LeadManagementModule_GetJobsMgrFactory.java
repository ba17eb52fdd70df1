/*
 * Supplies a JobsMgr by asking LeadManagementModule.getJobsMgr on every get(). Nothing is cached
 * here, so instance sharing is decided by the module.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.tradie.android.services.JobsMgr;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LeadManagementModule_GetJobsMgrFactory
        implements Provider<JobsMgr> {

  private final LeadManagementModule module;

  public LeadManagementModule_GetJobsMgrFactory(LeadManagementModule module) {
    this.module = module;
  }

  @Override
  public JobsMgr get() {
    return proxyGetJobsMgr(module);
  }

  public static LeadManagementModule_GetJobsMgrFactory create(LeadManagementModule module) {
    return new LeadManagementModule_GetJobsMgrFactory(module);
  }

  public static JobsMgr proxyGetJobsMgr(LeadManagementModule instance) {
    // A null result is rejected here with the message below instead of being handed to the caller.
    return Preconditions.checkNotNull(instance.getJobsMgr(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
