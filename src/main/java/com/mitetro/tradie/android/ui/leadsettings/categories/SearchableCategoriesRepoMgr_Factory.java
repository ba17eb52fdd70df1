/*
 * Creates SearchableCategoriesRepoMgr objects backed by a Datastore, which is taken from the
 * provider on each get() or passed straight to the static newSearchableCategoriesRepoMgr.
 */
package com.mitetro.tradie.android.ui.leadsettings.categories;

import com.stonecraft.datastore.Datastore;

import javax.inject.Provider;

public final class SearchableCategoriesRepoMgr_Factory
    implements Provider<SearchableCategoriesRepoMgr> {
  private final Provider<Datastore> datastoreProvider;

  public SearchableCategoriesRepoMgr_Factory(Provider<Datastore> datastoreProvider) {
    this.datastoreProvider = datastoreProvider;
  }

  @Override
  public SearchableCategoriesRepoMgr get() {
    // Every call constructs a new repository manager; whether they share a Datastore depends only
    // on what the provider returns.
    return new SearchableCategoriesRepoMgr(datastoreProvider.get());
  }

  public static SearchableCategoriesRepoMgr_Factory create(
      Provider<Datastore> datastoreProvider) {
    return new SearchableCategoriesRepoMgr_Factory(datastoreProvider);
  }

  public static SearchableCategoriesRepoMgr newSearchableCategoriesRepoMgr(Datastore datastore) {
    return new SearchableCategoriesRepoMgr(datastore);
  }
}
