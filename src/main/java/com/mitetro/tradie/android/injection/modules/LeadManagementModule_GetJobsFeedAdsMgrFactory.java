/*
 * Supplies a JobsFeedAdsMgr by asking LeadManagementModule.getJobsFeedAdsMgr, with no other
 * inputs. Each get() calls the module again, so whether callers share one instance depends only on
 * the module and on anything wrapping this provider.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.tradie.android.services.JobsFeedAdsMgr;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LeadManagementModule_GetJobsFeedAdsMgrFactory
        implements Provider<JobsFeedAdsMgr> {

  private final LeadManagementModule module;

  public LeadManagementModule_GetJobsFeedAdsMgrFactory(LeadManagementModule module) {
    this.module = module;
  }

  @Override
  public JobsFeedAdsMgr get() {
    return proxyGetJobsFeedAdsMgr(module);
  }

  public static LeadManagementModule_GetJobsFeedAdsMgrFactory create(LeadManagementModule module) {
    return new LeadManagementModule_GetJobsFeedAdsMgrFactory(module);
  }

  public static JobsFeedAdsMgr proxyGetJobsFeedAdsMgr(LeadManagementModule instance) {
    // If the module returns null, Dagger's checkNotNull throws with the message below, so callers
    // never receive null.
    return Preconditions.checkNotNull(instance.getJobsFeedAdsMgr(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
