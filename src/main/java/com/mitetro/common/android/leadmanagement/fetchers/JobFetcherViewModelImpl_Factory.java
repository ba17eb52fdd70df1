/*
 * Creates JobFetcherViewModelImpl objects for a JobAssignment subtype T, wiring each one to a
 * JobFetcher<T> and to T's Class. get() asks both providers for a value every time it runs and
 * builds a new view model from them. The static newJobFetcherViewModelImpl performs the same
 * construction without going through providers.
 */
package com.mitetro.common.android.leadmanagement.fetchers;

import com.mitetro.common.android.pojo.JobAssignment;

import javax.inject.Provider;

public final class JobFetcherViewModelImpl_Factory<T extends JobAssignment> implements Provider<JobFetcherViewModelImpl<T>> {
  private final Provider<JobFetcher<T>> myFetcherProvider;

  /**
   * Supplies the Class<T> the view model needs at run time, since T itself is erased.
   */
  private final Provider<Class<T>> typeClassProvider;

  public JobFetcherViewModelImpl_Factory(Provider<JobFetcher<T>> myFetcherProvider,
      Provider<Class<T>> typeClassProvider) {
    this.myFetcherProvider = myFetcherProvider;
    this.typeClassProvider = typeClassProvider;
  }

  @Override
  public JobFetcherViewModelImpl<T> get() {
    return new JobFetcherViewModelImpl<>(myFetcherProvider.get(), typeClassProvider.get());
  }

  public static <T extends JobAssignment> JobFetcherViewModelImpl_Factory<T> create(
      Provider<JobFetcher<T>> myFetcherProvider, Provider<Class<T>> typeClassProvider) {
    return new JobFetcherViewModelImpl_Factory<T>(myFetcherProvider, typeClassProvider);
  }

  public static <T extends JobAssignment> JobFetcherViewModelImpl<T> newJobFetcherViewModelImpl(
      JobFetcher<T> myFetcher, Class<T> typeClass) {
    return new JobFetcherViewModelImpl<T>(myFetcher, typeClass);
  }
}
