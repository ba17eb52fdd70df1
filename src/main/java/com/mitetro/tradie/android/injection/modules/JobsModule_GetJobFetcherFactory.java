/*
 * Provides a JobFetcher typed for TradieJobAssignment by resolving a Datastore from its provider
 * and passing it to JobsModule.getJobFetcher. The datastore is looked up on each get() rather than
 * held, and a null fetcher from the module becomes a NullPointerException.
 */
package com.mitetro.tradie.android.injection.modules;

import com.mitetro.common.android.leadmanagement.fetchers.JobFetcher;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.stonecraft.datastore.Datastore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JobsModule_GetJobFetcherFactory implements Provider<JobFetcher<TradieJobAssignment>> {
  private final JobsModule module;

  /**
   * Stored as a provider, so no datastore is fetched until get() runs.
   */
  private final Provider<Datastore> datastoreProvider;

  public JobsModule_GetJobFetcherFactory(
      JobsModule module, Provider<Datastore> datastoreProvider) {
    this.module = module;
    this.datastoreProvider = datastoreProvider;
  }

  @Override
  public JobFetcher<TradieJobAssignment> get() {
    return proxyGetJobFetcher(module, datastoreProvider.get());
  }

  public static JobsModule_GetJobFetcherFactory create(
      JobsModule module, Provider<Datastore> datastoreProvider) {
    return new JobsModule_GetJobFetcherFactory(module, datastoreProvider);
  }

  /**
   * Checks the module's result for null before returning it.
   */
  public static JobFetcher<TradieJobAssignment> proxyGetJobFetcher(
      JobsModule instance, Datastore datastore) {
    return Preconditions.checkNotNull(
        instance.getJobFetcher(datastore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
