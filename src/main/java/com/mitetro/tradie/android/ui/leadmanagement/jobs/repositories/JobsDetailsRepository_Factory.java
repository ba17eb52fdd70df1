/*
 * Supplies JobsDetailsRepository instances from a Datastore provider and a JobsMgr provider. Both
 * are resolved on each get. create returns a factory around the providers, and
 * newJobsDetailsRepository builds a repository from values the caller holds.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.repositories;

import com.mitetro.tradie.android.services.JobsMgr;
import com.stonecraft.datastore.Datastore;

import javax.inject.Provider;

public final class JobsDetailsRepository_Factory implements Provider<JobsDetailsRepository> {
  private final Provider<Datastore> myDatastoreProvider;

  private final Provider<JobsMgr> jobsMgrProvider;

  public JobsDetailsRepository_Factory(
      Provider<Datastore> myDatastoreProvider, Provider<JobsMgr> jobsMgrProvider) {
    this.myDatastoreProvider = myDatastoreProvider;
    this.jobsMgrProvider = jobsMgrProvider;
  }

  @Override
  public JobsDetailsRepository get() {
    // The datastore goes first and the jobs manager second, and each call asks both providers
    // again, so sharing between repositories depends on those providers.
    return new JobsDetailsRepository(myDatastoreProvider.get(), jobsMgrProvider.get());
  }

  public static JobsDetailsRepository_Factory create(
      Provider<Datastore> myDatastoreProvider, Provider<JobsMgr> jobsMgrProvider) {
    return new JobsDetailsRepository_Factory(myDatastoreProvider, jobsMgrProvider);
  }

  public static JobsDetailsRepository newJobsDetailsRepository(
      Datastore myDatastore, JobsMgr jobsMgr) {
    return new JobsDetailsRepository(myDatastore, jobsMgr);
  }
}
