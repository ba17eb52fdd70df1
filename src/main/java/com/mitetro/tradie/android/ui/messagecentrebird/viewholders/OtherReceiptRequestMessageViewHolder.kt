package com.mitetro.tradie.android.ui.messagecentrebird.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mitetro.common.android.getLifecycleOwner
import com.mitetro.common.android.pojo.MessageRequestWrapper
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesPresenter
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.PaymentMessageCentreThemer
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.PaymentReceiptStatus
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.PaymentUiMapping
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.ReceiptRequestMessageViewHolder
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreInvoiceThemeMy
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesPresenter

/**
 * A payment the consumer recorded (receipt request). While it is pending the tradie confirms it
 * from the card; the card then shows it as received. It uses the light payment card theme.
 */
class OtherReceiptRequestMessageViewHolder(
    view: View,
    messagePresenter: MessagesPresenter,
    val tradieMessagesPresenter: TradieMessagesPresenter
) : ReceiptRequestMessageViewHolder(view, messagePresenter),
    PaymentMessageCentreThemer by MessageCentreInvoiceThemeMy() {

    init {
        // Throws if the view's context does not provide a lifecycle owner.
        val lifecycleOwner = view.context.getLifecycleOwner()!!

        setupApiLoader(tradieMessagesPresenter.viewModel.loadingConfirmedReceiptLiveData, lifecycleOwner)

        // Every receipt card gets each confirm result: only the card showing that receipt goes on.
        tradieMessagesPresenter.viewModel.confirmRequestReceiptLiveData.observe(lifecycleOwner)
            .subscribe(object : ApiProgressObserver<ModelBase<MessageRequestWrapper>, String>() {
                override fun onCallComplete(responseData: ModelBase<MessageRequestWrapper>) {
                    if (!responseData.wasSuccessful()) return
                    if (currentUuid != payload) return
                    animateReceiptStatusChanged(payload, PaymentReceiptStatus.CONFIRMED.statusInteger)
                }

                // The receipt keeps the status it had; only the loader animation ends.
                override fun onCallFailed(throwable: Throwable) {
                    animateApiLoaderComplete()
                }
            })
    }

    override fun onActionButtonClicked(uuid: String, paymentUiMapping: PaymentUiMapping) {
        if (paymentUiMapping == PaymentReceiptStatus.PENDING) {
            messagePresenter.getPaymentReceipt(uuid)?.let { tradieMessagesPresenter.confirmRequestReceipt(it) }
        }
    }

    /** Receipts with a confirm call still in flight. */
    override fun getApiLoadingUuids(): Set<String> = tradieMessagesPresenter.viewModel.loadingConfirmedReceipt

    /** The receiver's side of the mapping. */
    override fun getStyleForUuid(paymentUiMapping: PaymentUiMapping): Int = paymentUiMapping.styleOther

    companion object {
        fun newInstance(
            parent: ViewGroup,
            messagePresenter: MessagesPresenter,
            tradieMessagesPresenter: TradieMessagesPresenter
        ): OtherReceiptRequestMessageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_message_payment_message_other, parent, false)
            return OtherReceiptRequestMessageViewHolder(view, messagePresenter, tradieMessagesPresenter)
                .also { it.initUI() }
        }
    }
}
