/*
 * Builds ArchiveJobResponse objects, each given a JobsMgr taken from an injected provider;
 * create() makes a new factory each time since each one holds its own provider.
 */
package com.mitetro.tradie.android.services.networking.leadManagment;

import com.mitetro.tradie.android.services.JobsMgr;

import javax.inject.Provider;

public final class ArchiveJobResponse_Factory implements Provider<ArchiveJobResponse> {
  private final Provider<JobsMgr> jobsMgrProvider;

  public ArchiveJobResponse_Factory(Provider<JobsMgr> jobsMgrProvider) {
    this.jobsMgrProvider = jobsMgrProvider;
  }

  @Override
  public ArchiveJobResponse get() {
    // The provider is asked on every get(), so it decides whether responses share a JobsMgr.
    return new ArchiveJobResponse(jobsMgrProvider.get());
  }

  public static ArchiveJobResponse_Factory create(Provider<JobsMgr> jobsMgrProvider) {
    return new ArchiveJobResponse_Factory(jobsMgrProvider);
  }

  public static ArchiveJobResponse newArchiveJobResponse(JobsMgr jobsMgr) {
    return new ArchiveJobResponse(jobsMgr);
  }
}
