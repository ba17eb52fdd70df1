/*
 * Assembles JobDetailsDialogViewModel instances by getting a datastore from CommonModule and
 * passing it to JobsModule, which returns a job fetcher for TradieJobAssignment that the view
 * model is built on. Builder collects the two modules and fills in default instances for any left
 * unset, and build hands them to the private constructor. Each getJobDetailsDialogViewModel call
 * builds a new fetcher and view model, and nothing is stored between calls.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.dialogs;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.injection.modules.CommonModule_GetDatastoreFactory;
import com.mitetro.common.android.leadmanagement.fetchers.JobFetcher;
import com.mitetro.tradie.android.injection.modules.JobsModule;
import com.mitetro.tradie.android.injection.modules.JobsModule_GetJobFetcherFactory;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;

import dagger.internal.Preconditions;

public final class DaggerJobDetailsDialogComponent implements JobDetailsDialogComponent {
  private final JobsModule jobsModule;

  private final CommonModule commonModule;

  private DaggerJobDetailsDialogComponent(JobsModule jobsModuleParam, CommonModule commonModuleParam) {
    this.commonModule = commonModuleParam;
    this.jobsModule = jobsModuleParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Equivalent to builder().build(), so both modules are default instances.
   */
  public static JobDetailsDialogComponent create() {
    return new Builder().build();
  }

  /**
   * The datastore is asked of commonModule on every call and handed straight to jobsModule, and no
   * result is kept in this component.
   */
  private JobFetcher<TradieJobAssignment> getJobFetcherOfTradieJobAssignment() {
    return JobsModule_GetJobFetcherFactory.proxyGetJobFetcher(jobsModule,
        CommonModule_GetDatastoreFactory.proxyGetDatastore(commonModule));
  }

  @Override
  public JobDetailsDialogViewModel getJobDetailsDialogViewModel() {
    return new JobDetailsDialogViewModel(getJobFetcherOfTradieJobAssignment());
  }

  public static final class Builder {
    private JobsModule jobsModule;

    private CommonModule commonModule;

    private Builder() {}

    /**
     * @deprecated This method is a no-op.
     */
    @Deprecated
    public Builder jobDetailsDialogModule(JobDetailsDialogModule jobDetailsDialogModule) {
      // The module is checked for null and then dropped, because the component neither stores it
      // nor uses it.
      Preconditions.checkNotNull(jobDetailsDialogModule);
      return this;
    }

    public Builder jobsModule(JobsModule jobsModule) {
      // Passing null throws here, at once, instead of falling back to the default instance in
      // build.
      this.jobsModule = Preconditions.checkNotNull(jobsModule);
      return this;
    }

    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * Defaults are written back into the builder's fields, so a second build on the same builder
     * reuses the module instances from the first.
     */
    public JobDetailsDialogComponent build() {
      if (jobsModule == null) {
        this.jobsModule = new JobsModule();
      }
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      return new DaggerJobDetailsDialogComponent(jobsModule, commonModule);
    }
  }
}
