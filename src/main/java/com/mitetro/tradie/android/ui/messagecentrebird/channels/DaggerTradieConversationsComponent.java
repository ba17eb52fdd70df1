/*
 * Builds TradieConversationsViewModel instances without any outside configuration. The private
 * constructor calls initialize once. initialize pairs each request factory with its response
 * factory through ApiService_Factory and stores seven service providers in fields. Every later
 * call to getTradieConversationsViewModel hands those same provider objects to a new
 * TradieMessagesDataProvider and wraps it in a new view model. Builder and create both end in the
 * no-argument constructor, so components from either entry point behave alike.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.channels;

import com.mitetro.common.android.injection.modules.CommonModule;
import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.ApiService_Factory;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.VoidResponse_Factory;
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

public final class DaggerTradieConversationsComponent implements TradieConversationsComponent {
  /**
   * Provider for the service that pairs GetPaymentInvoicesCall requests with
   * GetPaymentInvoicesResponse results. Like the six provider fields below it, it is assigned only
   * in initialize and read only when a data provider is built.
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
   * initialize runs before the constructor returns, so every provider field is set before
   * getTradieConversationsViewModel can read it. Reading them any earlier would pass nulls into
   * the data provider.
   */
  private DaggerTradieConversationsComponent() {
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shorthand for builder().build(). No module has to be supplied, because build uses none.
   */
  public static TradieConversationsComponent create() {
    return new Builder().build();
  }

  /**
   * Creates a new data provider on every call but passes it the shared provider fields rather than
   * service instances, so the service is obtained from each provider by the data provider, not
   * here. DaggerTradieMessagesComponent passes the same seven providers in the same order.
   */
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
   * Three of the pairings reuse VoidResponse_Factory on the response side: single invoice, single
   * receipt and UI config. Those services are therefore typed to return VoidResponse instead of a
   * dedicated response class.
   */
  @SuppressWarnings("unchecked")
  private void initialize() {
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
        ApiService_Factory.create(GetMcUiConfigCall_Factory.create(), VoidResponse_Factory.create());
  }

  /**
   * Each call returns a new view model backed by a new data provider. A caller that needs one
   * shared instance must keep the result itself.
   */
  @Override
  public TradieConversationsViewModel getTradieConversationsViewModel() {
    return new TradieConversationsViewModel(getTradieMessagesDataProvider());
  }

  public static final class Builder {
    private Builder() {}

    /**
     * Only rejects a null module, through Preconditions.checkNotNull, and then discards it.
     * Calling this has no effect on the built component.
     */
    @Deprecated
    public Builder tradieConversationsModule(TradieConversationsModule tradieConversationsModule) {
      Preconditions.checkNotNull(tradieConversationsModule);
      return this;
    }

    /**
     * Same as the method above: a non-null CommonModule is accepted and ignored, because this
     * component needs nothing from it.
     */
    @Deprecated
    public Builder commonModule(CommonModule commonModule) {
      Preconditions.checkNotNull(commonModule);
      return this;
    }

    /**
     * Each call yields a separate component with its own set of providers.
     */
    public TradieConversationsComponent build() {
      return new DaggerTradieConversationsComponent();
    }
  }
}
