/*
 * Assembles TradieMessagesViewModel from networking services, a job fetcher, the user account
 * manager and a pending-payment checker. Builder collects JobsModule and CommonModule, substitutes
 * new default instances for any that were not supplied, and passes both to the private
 * constructor. The constructor stores them and then runs initialize to set eight service
 * providers. getTradieMessagesViewModel reads those fields and also calls into the two modules at
 * that moment. Each view model therefore receives a new data provider, a job fetcher built from
 * the common module's datastore, and the module's user account manager.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.messages;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.injection.modules.CommonModule_GetDatastoreFactory;
import com.mitetro.common.android.injection.modules.CommonModule_GetUserAccountMgrFactory;
import com.mitetro.common.android.leadmanagement.fetchers.JobFetcher;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
import com.mitetro.common.android.services.networking.calls.payments.CheckPendingPaymentCall;
import com.mitetro.common.android.services.networking.calls.payments.CheckPendingPaymentCall_Factory;
import com.mitetro.common.android.services.networking.calls.payments.CheckPendingPaymentDataProvider;
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentInvoicesCall;
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentInvoicesCall_Factory;
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentInvoicesResponse;
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentInvoicesResponse_Factory;
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentReceiptCall;
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentReceiptCall_Factory;
import com.mitetro.common.android.services.networking.calls.payments.GetReceiptInvoicesResponse;
import com.mitetro.common.android.services.networking.calls.payments.GetReceiptInvoicesResponse_Factory;
import com.mitetro.common.android.services.networking.calls.payments.GetSinglePaymentInvoiceCall;
import com.mitetro.common.android.services.networking.calls.payments.GetSinglePaymentInvoiceCall_Factory;
import com.mitetro.common.android.services.networking.calls.payments.GetSinglePaymentReceiptCall;
import com.mitetro.common.android.services.networking.calls.payments.GetSinglePaymentReceiptCall_Factory;
import com.mitetro.tradie.android.injection.modules.JobsModule;
import com.mitetro.tradie.android.injection.modules.JobsModule_GetJobFetcherFactory;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.services.networking.messagecentre.CancelInvoiceCall;
import com.mitetro.tradie.android.services.networking.messagecentre.CancelInvoiceCall_Factory;
import com.mitetro.tradie.android.services.networking.messagecentre.CancelInvoiceResponse;
import com.mitetro.tradie.android.services.networking.messagecentre.CancelInvoiceResponse_Factory;
import com.mitetro.tradie.android.services.networking.messagecentre.ConfirmReceiptCall;
import com.mitetro.tradie.android.services.networking.messagecentre.ConfirmReceiptCall_Factory;
import com.mitetro.tradie.android.services.networking.messagecentre.ConfirmReceiptResponse;
import com.mitetro.tradie.android.services.networking.messagecentre.ConfirmReceiptResponse_Factory;
import com.mitetro.tradie.android.services.networking.partnership.config.GetMcUiConfigCall;
import com.mitetro.tradie.android.services.networking.partnership.config.GetMcUiConfigCall_Factory;
import com.mitetro.tradie.android.ui.messagecentrebird.TradieMessagesDataProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTradieMessagesComponent implements TradieMessagesComponent {
  /**
   * The first seven provider fields match those of the conversations component, and all seven go
   * into TradieMessagesDataProvider.
   */
  private Provider<ApiService<GetPaymentInvoicesCall, GetPaymentInvoicesResponse>> paymentInvoicesServiceProvider;

  private Provider<ApiService<GetPaymentReceiptCall, GetReceiptInvoicesResponse>>
      paymentReceiptServiceProvider;

  private Provider<ApiService<GetSinglePaymentInvoiceCall, VoidResponse>>
      singlePaymentInvoiceServiceProvider;

  private Provider<ApiService<GetSinglePaymentReceiptCall, VoidResponse>>
      singlePaymentReceiptServiceProvider;

  private Provider<ApiService<CancelInvoiceCall, CancelInvoiceResponse>>
      cancelInvoiceServiceProvider;

  private Provider<ApiService<ConfirmReceiptCall, ConfirmReceiptResponse>>
      confirmReceiptServiceProvider;

  private Provider<ApiService<GetMcUiConfigCall, VoidResponse>> mcUiConfigServiceProvider;

  /**
   * The only provider not shared with the conversations component. It feeds
   * CheckPendingPaymentDataProvider alone, never TradieMessagesDataProvider.
   */
  private Provider<ApiService<CheckPendingPaymentCall, VoidResponse>>
      checkPendingPaymentServiceProvider;

  /**
   * Kept after construction because getTradieMessagesViewModel asks this module for the datastore
   * and the user account manager every time it runs.
   */
  private final CommonModule commonModule;

  /**
   * Read only by getJobFetcherOfTradieJobAssignment, which asks it for the job fetcher.
   */
  private final JobsModule jobsModule;

  /**
   * The module fields are assigned before initialize runs. initialize sets only the service
   * providers and does not read the module parameters it receives.
   */
  private DaggerTradieMessagesComponent(JobsModule jobsModuleParam, CommonModule commonModuleParam) {
    this.commonModule = commonModuleParam;
    this.jobsModule = jobsModuleParam;
    initialize(jobsModuleParam, commonModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Equivalent to builder().build(), so both modules fall back to new default instances.
   */
  public static TradieMessagesComponent create() {
    return new Builder().build();
  }

  private TradieMessagesDataProvider getTradieMessagesDataProvider() {
    return new TradieMessagesDataProvider(
        paymentInvoicesServiceProvider,
        paymentReceiptServiceProvider,
        singlePaymentInvoiceServiceProvider,
        singlePaymentReceiptServiceProvider,
        cancelInvoiceServiceProvider,
        confirmReceiptServiceProvider,
        mcUiConfigServiceProvider);
  }

  /**
   * Combines the two modules: the datastore obtained from commonModule is passed into jobsModule,
   * which returns the fetcher. Both module calls run on every invocation, so the modules are asked
   * again for each view model.
   */
  private JobFetcher<TradieJobAssignment> getJobFetcherOfTradieJobAssignment() {
    return JobsModule_GetJobFetcherFactory.proxyGetJobFetcher(
        jobsModule, CommonModule_GetDatastoreFactory.proxyGetDatastore(commonModule));
  }

  /**
   * Wraps the pending-payment service provider rather than a service instance. The service is
   * therefore obtained from the provider by the data provider, not here.
   */
  private CheckPendingPaymentDataProvider getCheckPendingPaymentDataProvider() {
    return new CheckPendingPaymentDataProvider(checkPendingPaymentServiceProvider);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final JobsModule jobsModuleParam, final CommonModule commonModuleParam) {
    this.paymentInvoicesServiceProvider =
        ApiService_Factory.create(
            GetPaymentInvoicesCall_Factory.create(),
            GetPaymentInvoicesResponse_Factory.create());
    this.paymentReceiptServiceProvider =
        ApiService_Factory.create(
            GetPaymentReceiptCall_Factory.create(), GetReceiptInvoicesResponse_Factory.create());
    this.singlePaymentInvoiceServiceProvider =
        ApiService_Factory.create(
            GetSinglePaymentInvoiceCall_Factory.create(), VoidResponse_Factory.create());
    this.singlePaymentReceiptServiceProvider =
        ApiService_Factory.create(
            GetSinglePaymentReceiptCall_Factory.create(), VoidResponse_Factory.create());
    this.cancelInvoiceServiceProvider =
        ApiService_Factory.create(
            CancelInvoiceCall_Factory.create(), CancelInvoiceResponse_Factory.create());
    this.confirmReceiptServiceProvider =
        ApiService_Factory.create(
            ConfirmReceiptCall_Factory.create(), ConfirmReceiptResponse_Factory.create());
    this.mcUiConfigServiceProvider =
        ApiService_Factory.create(
            GetMcUiConfigCall_Factory.create(), VoidResponse_Factory.create());
    // Pending-payment checks pair with VoidResponse_Factory, so this service's results are typed
    // as VoidResponse.
    this.checkPendingPaymentServiceProvider =
        ApiService_Factory.create(
            CheckPendingPaymentCall_Factory.create(), VoidResponse_Factory.create());
  }

  /**
   * Every argument is fetched or built anew on each call, in constructor order: data provider, job
   * fetcher, user account manager, pending-payment checker. Two calls therefore never share a data
   * provider or a pending-payment checker.
   */
  @Override
  public TradieMessagesViewModel getTradieMessagesViewModel() {
    return new TradieMessagesViewModel(
        getTradieMessagesDataProvider(),
        getJobFetcherOfTradieJobAssignment(),
        CommonModule_GetUserAccountMgrFactory.proxyGetUserAccountMgr(commonModule),
        getCheckPendingPaymentDataProvider());
  }

  public static final class Builder {
    private CommonModule commonModule;

    private JobsModule jobsModule;

    private Builder() {}

    /**
     * Only checks the argument for null and then discards it. The built component never sees this
     * module.
     */
    @Deprecated
    public Builder tradieMessagesModule(TradieMessagesModule tradieMessagesModule) {
      Preconditions.checkNotNull(tradieMessagesModule);
      return this;
    }

    /**
     * A null argument throws NullPointerException here, rather than falling back to the default
     * that build would supply.
     */
    public Builder jobsModule(JobsModule jobsModule) {
      this.jobsModule = Preconditions.checkNotNull(jobsModule);
      return this;
    }

    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * Missing modules are replaced with new default instances, so build never passes null to the
     * constructor. A module set earlier through the builder is kept as given.
     */
    public TradieMessagesComponent build() {
      if (jobsModule == null) {
        this.jobsModule = new JobsModule();
      }
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      return new DaggerTradieMessagesComponent(jobsModule, commonModule);
    }
  }
}
