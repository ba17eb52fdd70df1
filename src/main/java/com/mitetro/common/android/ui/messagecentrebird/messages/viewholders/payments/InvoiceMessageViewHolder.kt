/*
 * Keeps an invoice payment row in the message list in step with the presenter's invoice data.
 * While the row is attached, an observer on the view model's invoice map calls update() when a
 * message is bound and the progress loader is hidden. update() shows the failed-load state if
 * invoice loading failed, or else calls refreshUi(). The amount text and status mapping are both
 * looked up through the presenter by invoice uuid. Subclasses apply status changes through
 * animateInvoiceStatusChanged.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments

import android.animation.Animator
import android.view.View

import androidx.lifecycle.Observer

import com.mitetro.common.android.getLifecycleOwner
import com.mitetro.common.android.pojo.payments.PaymentInvoice
import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesPresenter
import com.mitetro.common.android.utils.LoadState
import com.mitetro.common.android.utils.StringUtils

abstract class InvoiceMessageViewHolder(
    private val view: View, messagePresenter: MessagesPresenter
) : BasePaymentMessageViewHolder(view, messagePresenter), PaymentMessageCentreThemer,
    PaymentDataRetriever {
    private val invoiceDataRetriever = PaymentInvoiceDataRetriever()

    init {
        // Both `!!` throw, so construction fails unless the view's context provides a lifecycle
        // owner. The observer is registered while the row is attached to the window and removed
        // on detach.
        val lifecycleOwner = view.context!!.getLifecycleOwner()!!
        val invoicesObserver = Observer<Map<String, PaymentInvoice>> { invoices ->
            if (myCurrentMessage != null && myProgressLoader?.visibility != View.VISIBLE) {
                update()
            }
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                messagePresenter.viewModel.paymentInvoicesLiveData.observe(lifecycleOwner, invoicesObserver)
            }

            override fun onViewDetachedFromWindow(v: View) {
                messagePresenter.viewModel.paymentInvoicesLiveData.removeObserver(invoicesObserver)
            }
        })
    }

    override fun updatePaymentData(uuid: String) {
        // When the presenter has no invoice for the uuid, the amount text keeps its previous
        // value.
        messagePresenter.getPaymentInvoice(uuid)?.let { invoice ->
            myTxbPayableAmount?.text = StringUtils.formatToCurrency(invoice.total)
        }
    }

    /**
     * Returns null for an unknown uuid; otherwise the invoice status is mapped through
     * PaymentInvoiceStatus's index operator.
     */
    override fun getUiMapper(uuid: String): PaymentUiMapping? {
        return messagePresenter.getPaymentInvoice(uuid)?.let { invoice ->
            PaymentInvoiceStatus[invoice.status]
        }
    }

    /**
     * The presenter's invoice status changes only when the loader-complete animation reports its
     * end. After that, the live-data observer refreshes the row.
     */
    protected fun animateInvoiceStatusChanged(uuid: String, statusId: Int) {
        animateApiLoaderComplete(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                messagePresenter.updateInvoice(uuid, statusId)
            }
        })
    }

    override fun update() {
        if (messagePresenter.getPaymentInvoicesLoadState() == LoadState.FAILED) {
            showFailedLoad()
        } else {
            refreshUi()
        }
    }

    override fun getUuidMetadataKey(): String {
        return invoiceDataRetriever.getUuidMetadataKey()
    }
}
