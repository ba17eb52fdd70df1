/*
 * Creates TradieMessagesViewModel from four dependencies, either lazily through stored providers
 * or directly from ready objects. The constructor and create only store the providers, so nothing
 * is fetched until get runs. get asks each of the four providers once, in constructor-argument
 * order, and passes the results into a new view model. newTradieMessagesViewModel skips the
 * providers entirely.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.messages;

import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.leadmanagement.fetchers.JobFetcher;
import com.mitetro.common.android.services.networking.calls.payments.CheckPendingPaymentDataProvider;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.ui.messagecentrebird.TradieMessagesDataProvider;

import javax.inject.Provider;

public final class TradieMessagesViewModel_Factory implements Provider {
  private final Provider<TradieMessagesDataProvider> dataProvider;

  private final Provider<JobFetcher<TradieJobAssignment>> myJobFetcherProvider;

  private final Provider<UserAccountMgr> userAccountMgrProvider;

  private final Provider<CheckPendingPaymentDataProvider> pendingPaymentDataProvider;

  public TradieMessagesViewModel_Factory(
      Provider<TradieMessagesDataProvider> dataProvider,
      Provider<JobFetcher<TradieJobAssignment>> myJobFetcherProvider,
      Provider<UserAccountMgr> userAccountMgrProvider,
      Provider<CheckPendingPaymentDataProvider> pendingPaymentDataProvider) {
    this.dataProvider = dataProvider;
    this.myJobFetcherProvider = myJobFetcherProvider;
    this.userAccountMgrProvider = userAccountMgrProvider;
    this.pendingPaymentDataProvider = pendingPaymentDataProvider;
  }

  /**
   * Each call queries all four providers again. Whether two view models share a dependency
   * therefore depends on what each provider returns.
   */
  @Override
  public TradieMessagesViewModel get() {
    return new TradieMessagesViewModel(
        dataProvider.get(),
        myJobFetcherProvider.get(),
        userAccountMgrProvider.get(),
        pendingPaymentDataProvider.get());
  }

  /**
   * Static counterpart of the constructor. The four providers are stored as given and none is
   * queried until get is called.
   */
  public static TradieMessagesViewModel_Factory create(
      Provider<TradieMessagesDataProvider> dataProvider,
      Provider<JobFetcher<TradieJobAssignment>> myJobFetcherProvider,
      Provider<UserAccountMgr> userAccountMgrProvider,
      Provider<CheckPendingPaymentDataProvider> pendingPaymentDataProvider) {
    return new TradieMessagesViewModel_Factory(
        dataProvider, myJobFetcherProvider, userAccountMgrProvider, pendingPaymentDataProvider);
  }

  /**
   * Takes the dependencies themselves instead of providers and passes them through, in the same
   * order, to the view model constructor.
   */
  public static TradieMessagesViewModel newTradieMessagesViewModel(
      TradieMessagesDataProvider dataProvider,
      JobFetcher<TradieJobAssignment> myJobFetcher,
      UserAccountMgr userAccountMgr,
      CheckPendingPaymentDataProvider pendingPaymentDataProvider) {
    return new TradieMessagesViewModel(
        dataProvider, myJobFetcher, userAccountMgr, pendingPaymentDataProvider);
  }
}
