/*
 * Makes SimilarCategoriesRepoMgr instances either from a Datastore provider, resolved on each
 * get() call, or from a given Datastore through newSimilarCategoriesRepoMgr.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories;

import com.stonecraft.datastore.Datastore;

import javax.inject.Provider;

public final class SimilarCategoriesRepoMgr_Factory implements Provider<SimilarCategoriesRepoMgr> {
  private final Provider<Datastore> datastoreProvider;

  public SimilarCategoriesRepoMgr_Factory(Provider<Datastore> datastoreProvider) {
    this.datastoreProvider = datastoreProvider;
  }

  @Override
  public SimilarCategoriesRepoMgr get() {
    // Same shape as the other Datastore-backed repository factories: one new manager per call,
    // with Datastore sharing left to the provider binding.
    return new SimilarCategoriesRepoMgr(datastoreProvider.get());
  }

  public static SimilarCategoriesRepoMgr_Factory create(
      Provider<Datastore> datastoreProvider) {
    return new SimilarCategoriesRepoMgr_Factory(datastoreProvider);
  }

  public static SimilarCategoriesRepoMgr newSimilarCategoriesRepoMgr(Datastore datastore) {
    return new SimilarCategoriesRepoMgr(datastore);
  }
}
