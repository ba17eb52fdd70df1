/*
 * Supplies JobsDetailsRequestManager instances, which need no dependencies. One static factory
 * instance therefore serves all callers, while get still builds a new manager on every call.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.requestmanagers;

import javax.inject.Provider;

public final class JobsDetailsRequestManager_Factory
    implements Provider<JobsDetailsRequestManager> {
  private static final JobsDetailsRequestManager_Factory INSTANCE =
      new JobsDetailsRequestManager_Factory();

  @Override
  public JobsDetailsRequestManager get() {
    return new JobsDetailsRequestManager();
  }

  public static JobsDetailsRequestManager_Factory create() {
    // Never allocates, so every caller receives the same factory object.
    return INSTANCE;
  }

  public static JobsDetailsRequestManager newJobsDetailsRequestManager() {
    return new JobsDetailsRequestManager();
  }
}
