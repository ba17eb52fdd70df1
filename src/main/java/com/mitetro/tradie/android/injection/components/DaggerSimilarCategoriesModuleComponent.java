/*
 * Supplies a CategoriesSearcher backed by SimilarCategoriesRepoMgr and built on the CommonModule's
 * datastore. It is wired the same way as the searchable-categories component, with no cached
 * state: every categoriesSearcher call yields a new repo manager around a freshly requested
 * datastore.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.injection.modules.CommonModule_GetDatastoreFactory;
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoriesSearcher;
import com.mitetro.tradie.android.ui.leadsettings.categories.SimilarCategoriesRepoMgr;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSimilarCategoriesModuleComponent implements SimilarCategoriesModuleComponent {
  private final CommonModule commonModule;

  private DaggerSimilarCategoriesModuleComponent(CommonModule commonModuleParam) {
    this.commonModule = commonModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static SimilarCategoriesModuleComponent create() {
    return new Builder().build();
  }

  // Requests the datastore from the module on each call and wraps it in a new repo manager.
  private SimilarCategoriesRepoMgr getSimilarCategoriesRepoMgr() {
    return new SimilarCategoriesRepoMgr(CommonModule_GetDatastoreFactory.proxyGetDatastore(commonModule));
  }

  // Exposes the concrete manager only through the CategoriesSearcher interface.
  @Override
  public CategoriesSearcher categoriesSearcher() {
    return getSimilarCategoriesRepoMgr();
  }

  public static final class Builder {
    private CommonModule commonModule;

    private Builder() {
    }

    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * Falls back to a new CommonModule when the setter was never called, so create() matches
     * builder().build().
     */
    public SimilarCategoriesModuleComponent build() {
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      return new DaggerSimilarCategoriesModuleComponent(commonModule);
    }
  }
}
