/*
 * Creates DatastoreJobFetcher instances for a JobAssignment subtype T from two providers, one for
 * the Datastore and one for T's Class object. get() pulls a value from each provider at call time
 * and constructs a new fetcher, so every call yields a fresh object. newDatastoreJobFetcher does
 * the same construction when the caller already holds both values.
 */
package com.mitetro.common.android.leadmanagement.fetchers;

import com.mitetro.common.android.pojo.JobAssignment;
import com.stonecraft.datastore.Datastore;

import javax.inject.Provider;

public final class DatastoreJobFetcher_Factory<T extends JobAssignment> implements Provider<DatastoreJobFetcher<T>> {
  private final Provider<Datastore> myDatastoreProvider;

  /**
   * Carries the runtime Class for T, which generics erase; the fetcher receives it as its second
   * constructor argument.
   */
  private final Provider<Class<T>> typeClassProvider;

  public DatastoreJobFetcher_Factory(Provider<Datastore> myDatastoreProvider,
      Provider<Class<T>> typeClassProvider) {
    this.myDatastoreProvider = myDatastoreProvider;
    this.typeClassProvider = typeClassProvider;
  }

  @Override
  public DatastoreJobFetcher<T> get() {
    return new DatastoreJobFetcher<>(myDatastoreProvider.get(), typeClassProvider.get());
  }

  public static <T extends JobAssignment> DatastoreJobFetcher_Factory<T> create(
      Provider<Datastore> myDatastoreProvider, Provider<Class<T>> typeClassProvider) {
    return new DatastoreJobFetcher_Factory<T>(myDatastoreProvider, typeClassProvider);
  }

  public static <T extends JobAssignment> DatastoreJobFetcher<T> newDatastoreJobFetcher(
      Datastore myDatastore, Class<T> typeClass) {
    return new DatastoreJobFetcher<T>(myDatastore, typeClass);
  }
}
