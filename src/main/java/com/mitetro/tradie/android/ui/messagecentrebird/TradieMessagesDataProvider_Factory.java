/*
 * Creates TradieMessagesDataProvider instances for javax.inject. It holds seven providers of
 * ApiService clients: payment invoices, payment receipts, a single invoice, a single receipt,
 * invoice cancellation, receipt confirmation and the message-centre UI config. get passes these
 * providers rather than resolved services, so the data provider decides when each service is
 * obtained. create builds the factory from the same seven providers. newTradieMessagesDataProvider
 * skips the factory and builds the data provider directly.
 */
package com.mitetro.tradie.android.ui.messagecentrebird;

import com.mitetro.common.android.services.networking.ApiService;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentInvoicesCall;
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentInvoicesResponse;
import com.mitetro.common.android.services.networking.calls.payments.GetPaymentReceiptCall;
import com.mitetro.common.android.services.networking.calls.payments.GetReceiptInvoicesResponse;
import com.mitetro.common.android.services.networking.calls.payments.GetSinglePaymentInvoiceCall;
import com.mitetro.common.android.services.networking.calls.payments.GetSinglePaymentReceiptCall;
import com.mitetro.tradie.android.services.networking.messagecentre.CancelInvoiceCall;
import com.mitetro.tradie.android.services.networking.messagecentre.CancelInvoiceResponse;
import com.mitetro.tradie.android.services.networking.messagecentre.ConfirmReceiptCall;
import com.mitetro.tradie.android.services.networking.messagecentre.ConfirmReceiptResponse;
import com.mitetro.tradie.android.services.networking.partnership.config.GetMcUiConfigCall;

import javax.inject.Provider;

/**
 * The suppression stops the lint inspection from suggesting narrower visibility for these public
 * members.
 */
@SuppressWarnings("WeakerAccess")
public final class TradieMessagesDataProvider_Factory implements Provider<TradieMessagesDataProvider> {
  /**
   * Each field's type pairs an API call type with the response type its ApiService produces. The
   * fields keep the injected providers as given, and get never calls them.
   */
  private final Provider<ApiService<GetPaymentInvoicesCall, GetPaymentInvoicesResponse>> paymentInvoiceApiProvider;

  private final Provider<ApiService<GetPaymentReceiptCall, GetReceiptInvoicesResponse>> paymentReceiptApiProvider;

  /**
   * Three of the services, the single invoice, single receipt and UI config calls, use
   * VoidResponse as their response type.
   */
  private final Provider<ApiService<GetSinglePaymentInvoiceCall, VoidResponse>> singleInvoiceApiProvider;

  private final Provider<ApiService<GetSinglePaymentReceiptCall, VoidResponse>> singleReceiptApiProvider;

  private final Provider<ApiService<CancelInvoiceCall, CancelInvoiceResponse>> cancelInvoiceApiProvider;

  /**
   * This name is kept the same in the constructor, create and newTradieMessagesDataProvider, and
   * all three pass the providers in the same order.
   */
  private final Provider<ApiService<ConfirmReceiptCall, ConfirmReceiptResponse>> confirmRequestReceiptApiProviderApiProvider;

  private final Provider<ApiService<GetMcUiConfigCall, VoidResponse>> getMcUiConfigApiProvider;

  /**
   * The constructor only stores the providers, so no ApiService is created while the factory is
   * built.
   */
  public TradieMessagesDataProvider_Factory(
      Provider<ApiService<GetPaymentInvoicesCall, GetPaymentInvoicesResponse>> paymentInvoiceApiProvider,
      Provider<ApiService<GetPaymentReceiptCall, GetReceiptInvoicesResponse>> paymentReceiptApiProvider,
      Provider<ApiService<GetSinglePaymentInvoiceCall, VoidResponse>> singleInvoiceApiProvider,
      Provider<ApiService<GetSinglePaymentReceiptCall, VoidResponse>> singleReceiptApiProvider,
      Provider<ApiService<CancelInvoiceCall, CancelInvoiceResponse>> cancelInvoiceApiProvider,
      Provider<ApiService<ConfirmReceiptCall, ConfirmReceiptResponse>> confirmRequestReceiptApiProviderApiProvider,
      Provider<ApiService<GetMcUiConfigCall, VoidResponse>> getMcUiConfigApiProvider) {
    this.paymentInvoiceApiProvider = paymentInvoiceApiProvider;
    this.paymentReceiptApiProvider = paymentReceiptApiProvider;
    this.singleInvoiceApiProvider = singleInvoiceApiProvider;
    this.singleReceiptApiProvider = singleReceiptApiProvider;
    this.cancelInvoiceApiProvider = cancelInvoiceApiProvider;
    this.confirmRequestReceiptApiProviderApiProvider = confirmRequestReceiptApiProviderApiProvider;
    this.getMcUiConfigApiProvider = getMcUiConfigApiProvider;
  }

  /**
   * Each call returns a new TradieMessagesDataProvider, and nothing is cached here, so any sharing
   * of one instance has to be arranged by the caller.
   */
  @Override
  public TradieMessagesDataProvider get() {
    return new TradieMessagesDataProvider(paymentInvoiceApiProvider, paymentReceiptApiProvider, singleInvoiceApiProvider, singleReceiptApiProvider, cancelInvoiceApiProvider, confirmRequestReceiptApiProviderApiProvider, getMcUiConfigApiProvider);
  }

  /**
   * Static entry point that takes the same seven providers as the constructor, in the same order,
   * and returns a factory wrapping them.
   */
  public static TradieMessagesDataProvider_Factory create(
      Provider<ApiService<GetPaymentInvoicesCall, GetPaymentInvoicesResponse>> paymentInvoiceApiProvider,
      Provider<ApiService<GetPaymentReceiptCall, GetReceiptInvoicesResponse>> paymentReceiptApiProvider,
      Provider<ApiService<GetSinglePaymentInvoiceCall, VoidResponse>> singleInvoiceApiProvider,
      Provider<ApiService<GetSinglePaymentReceiptCall, VoidResponse>> singleReceiptApiProvider,
      Provider<ApiService<CancelInvoiceCall, CancelInvoiceResponse>> cancelInvoiceApiProvider,
      Provider<ApiService<ConfirmReceiptCall, ConfirmReceiptResponse>> confirmRequestReceiptApiProviderApiProvider,
      Provider<ApiService<GetMcUiConfigCall, VoidResponse>> getMcUiConfigApiProvider) {
    return new TradieMessagesDataProvider_Factory(paymentInvoiceApiProvider, paymentReceiptApiProvider, singleInvoiceApiProvider, singleReceiptApiProvider, cancelInvoiceApiProvider, confirmRequestReceiptApiProviderApiProvider, getMcUiConfigApiProvider);
  }

  /**
   * Builds a data provider immediately, with the same arguments get would pass, for callers that
   * want an instance rather than a Provider.
   */
  public static TradieMessagesDataProvider newTradieMessagesDataProvider(
      Provider<ApiService<GetPaymentInvoicesCall, GetPaymentInvoicesResponse>> paymentInvoiceApiProvider,
      Provider<ApiService<GetPaymentReceiptCall, GetReceiptInvoicesResponse>> paymentReceiptApiProvider,
      Provider<ApiService<GetSinglePaymentInvoiceCall, VoidResponse>> singleInvoiceApiProvider,
      Provider<ApiService<GetSinglePaymentReceiptCall, VoidResponse>> singleReceiptApiProvider,
      Provider<ApiService<CancelInvoiceCall, CancelInvoiceResponse>> cancelInvoiceApiProvider,
      Provider<ApiService<ConfirmReceiptCall, ConfirmReceiptResponse>> confirmRequestReceiptApiProviderApiProvider,
      Provider<ApiService<GetMcUiConfigCall, VoidResponse>> getMcUiConfigApiProvider) {
    return new TradieMessagesDataProvider(paymentInvoiceApiProvider, paymentReceiptApiProvider, singleInvoiceApiProvider, singleReceiptApiProvider, cancelInvoiceApiProvider, confirmRequestReceiptApiProviderApiProvider, getMcUiConfigApiProvider);
  }
}
