/*
 * Shows one of the user's own invoice messages, lets an open invoice be cancelled and animates the
 * result. When constructed, each holder observes the tradie presenter's cancel-invoice loading
 * state and result through the lifecycle owner of the view's context. A result is applied only if
 * it succeeded and its payload equals this holder's current uuid; the holder then finds the
 * matching transaction and animates to its new status. A click on the action button of an open
 * invoice looks up that invoice and passes it to the tradie presenter to cancel. newInstance
 * inflates the layout, builds the holder and then calls initUI.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mitetro.common.android.getLifecycleOwner
import com.mitetro.common.android.pojo.Messages
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiProgressObserver
import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesPresenter
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.InvoiceMessageViewHolder
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.PaymentInvoiceStatus
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.PaymentMessageCentreThemer
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.PaymentUiMapping
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreInvoiceThemeMy
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesPresenter

class MyInvoiceMessageViewHolder(private val view: View,
                                 messagePresenter: MessagesPresenter,
                                 val tradieMessagesPresenter: TradieMessagesPresenter)
    : InvoiceMessageViewHolder(view, messagePresenter), PaymentMessageCentreThemer by MessageCentreInvoiceThemeMy() {

    init{

        // The !! throws at construction if the view's context yields no lifecycle owner.
        val lifecycleOwner = view.context.getLifecycleOwner()!!

        //API loader observer
        setupApiLoader(tradieMessagesPresenter.viewModel.loadingCancelInvoiceLiveData, lifecycleOwner)

        //API call observers
        tradieMessagesPresenter.viewModel.cancelPaymentInvoiceLiveData.observe(lifecycleOwner)
                .subscribe(object : ApiProgressObserver<ModelBase<Messages>, String>() {
                    override fun onCallComplete(responseData: ModelBase<Messages>) {

                        //Guard clauses to make sure this call was for this view holder
                        if(!responseData.wasSuccessful()) return
                        // Every holder of this class subscribes to the same view model live data,
                        // so results for other invoices arrive here too and are dropped.
                        if(currentUuid != payload) return

                        //Animate the loader to complete the journey
                        animateApiLoaderComplete()

                        //Grab the messages and update the holder
                        val transaction = responseData.data.messages.first { it.transaction.id == payload }.transaction
                        animateInvoiceStatusChanged(payload, transaction.status)
                    }

                    // A failed call only finishes the loader animation; the invoice status shown
                    // stays as it was.
                    override fun onCallFailed(throwable: Throwable) {
                        animateApiLoaderComplete()
                    }
                })
    }

    override fun onActionButtonClicked(uuid: String, paymentUiMapping: PaymentUiMapping) {
        // Only the OPEN mapping has a branch; a click under any other mapping does nothing.
        when(paymentUiMapping){
            PaymentInvoiceStatus.OPEN -> with(messagePresenter.getPaymentInvoice(currentUuid!!)){
                // Both currentUuid and the looked-up invoice are forced non-null, so a holder with
                // no uuid or an unknown invoice throws here.
                tradieMessagesPresenter.cancelInvoice(this!!)
            }
        }
    }

    //Indicates to parent whether this view holder should show the API loader UI
    override fun getApiLoadingUuids(): Set<String> {
        // The uuids whose cancel call is still in flight, read from the view model.
        return tradieMessagesPresenter.viewModel.loadingCancelInvoices
    }

    //For this invoice, what style was decided?
    override fun getStyleForUuid(paymentUiMapping: PaymentUiMapping): Int {
        return paymentUiMapping.styleMy
    }

    companion object {
        fun newInstance(parent: ViewGroup,
                        messagePresenter: MessagesPresenter,
                        tradieMessagesPresenter: TradieMessagesPresenter): MyInvoiceMessageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message_payment_message_me, parent, false)
            val viewHolder = MyInvoiceMessageViewHolder(view, messagePresenter, tradieMessagesPresenter)
            // initUI runs only after the constructor, so the observers are already set up when the
            // UI is initialised.
            viewHolder.initUI()
            return viewHolder
        }
    }
}
