/*
 * Supplies a CategoriesSearcher backed by SearchableCategoriesRepoMgr, which reads from the
 * datastore that the CommonModule provides. Nothing is cached, so each categoriesSearcher call
 * builds a new repo manager and asks the module for the datastore again.
 */
package com.mitetro.tradie.android.injection.components;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.injection.modules.CommonModule_GetDatastoreFactory;
import com.mitetro.tradie.android.ui.leadsettings.categories.CategoriesSearcher;
import com.mitetro.tradie.android.ui.leadsettings.categories.SearchableCategoriesRepoMgr;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSearchableCategoriesModuleComponent implements SearchableCategoriesModuleComponent {
  private final CommonModule commonModule;

  private DaggerSearchableCategoriesModuleComponent(CommonModule commonModuleParam) {
    this.commonModule = commonModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static SearchableCategoriesModuleComponent create() {
    return new Builder().build();
  }

  // Fetches the datastore from the module on every call.
  private SearchableCategoriesRepoMgr getSearchableCategoriesRepoMgr() {
    return new SearchableCategoriesRepoMgr(CommonModule_GetDatastoreFactory.proxyGetDatastore(commonModule));
  }

  // Returns the concrete repo manager typed as the CategoriesSearcher interface.
  @Override
  public CategoriesSearcher categoriesSearcher() {
    return getSearchableCategoriesRepoMgr();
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
     * A default CommonModule is used when none was given; passing null to the setter throws
     * instead.
     */
    public SearchableCategoriesModuleComponent build() {
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      return new DaggerSearchableCategoriesModuleComponent(commonModule);
    }
  }
}
