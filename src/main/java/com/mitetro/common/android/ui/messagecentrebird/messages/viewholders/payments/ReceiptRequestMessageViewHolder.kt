/*
 * Keeps a receipt-request row in step with the presenter's receipt data. While the row is
 * attached, an observer reads the bound message's metadata under the receipt uuid key and looks up
 * that receipt. It caches the receipt in myPaymentReceipt and calls update() only when the cache
 * is empty or the receipt changed. update() shows the failed-load state if receipt loading failed,
 * or else refreshes the UI. animateReceiptStatusChanged updates the presenter and then this row
 * once the loader-complete animation ends.
 */
package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments

import android.animation.Animator
import android.view.View

import androidx.lifecycle.Observer

import com.mitetro.common.android.R
import com.mitetro.common.android.getLifecycleOwner
import com.mitetro.common.android.pojo.payments.PaymentReceipt
import com.mitetro.common.android.ui.messagecentrebird.getMetaData
import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesPresenter
import com.mitetro.common.android.utils.LoadState
import com.mitetro.common.android.utils.StringUtils

abstract class ReceiptRequestMessageViewHolder(
    private val view: View, messagePresenter: MessagesPresenter
) : BasePaymentMessageViewHolder(view, messagePresenter), PaymentMessageCentreThemer,
    PaymentDataRetriever {
    private val receiptDataRetriever = PaymentReceiptDataRetriever()
    /**
     * The receipt the observer last refreshed with. A null lookup result is cached as null, so the
     * next emission refreshes again.
     */
    private var myPaymentReceipt: PaymentReceipt? = null

    init {
        // Both `!!` throw, so construction fails unless the view's context provides a lifecycle
        // owner. The observer is registered while the row is attached to the window and removed
        // on detach.
        val lifecycleOwner = view.context!!.getLifecycleOwner()!!
        val receiptObserver = Observer<Map<String, PaymentReceipt>> { receiptMap ->
            myCurrentMessage?.also {
                val metaDataKey = getUuidMetadataKey()
                // orEmpty() turns missing metadata into an empty string, so the presenter lookup
                // always gets a non-null key.
                val metaData = it.getMetaData(metaDataKey).orEmpty()
                val paymentReceipt = messagePresenter.getPaymentReceipt(metaData)
                // With no cached receipt, this always refreshes. After that it refreshes when the
                // metadata id differs from the cached receipt's id, or when the looked-up receipt
                // is not equal to the cached one and the progress loader is hidden.
                val invoiceChanged = myPaymentReceipt?.let { alreadyGot ->
                    metaData != alreadyGot.id || (myPaymentReceipt != paymentReceipt &&
                            myProgressLoader?.visibility != View.VISIBLE)
                } ?: true
                // For example, with a cached id A and metadata B, the row refreshes even while the
                // loader is visible. With the same id and an equal receipt, it does not refresh.
                if (invoiceChanged) {
                    myPaymentReceipt = paymentReceipt
                    update()
                }
            }
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                messagePresenter.viewModel.paymentReceiptLiveData.observe(lifecycleOwner, receiptObserver)
            }

            override fun onViewDetachedFromWindow(v: View) {
                messagePresenter.viewModel.paymentReceiptLiveData.removeObserver(receiptObserver)
            }
        })

    }

    override fun updatePaymentData(uuid: String) {
        // The text is set only when both a receipt for the uuid and the content view exist. The
        // method type's description is passed to getString as a string resource id.
        messagePresenter.getPaymentReceipt(uuid)?.let { receipt ->
            myContentView?.let { contentView ->
                with(contentView.context) {
                    val paidAmount = getString(
                        R.string.message_centre_paid_amount_in,
                        StringUtils.formatToCurrency(receipt.amount), getString(receipt.getMethodType().description)
                    )
                    myTxbPayableAmount?.text = paidAmount
                }

            }
        }
    }

    /**
     * Returns null for an unknown uuid; otherwise the receipt status is mapped through
     * PaymentReceiptStatus's index operator.
     */
    override fun getUiMapper(uuid: String): PaymentUiMapping? {
        return messagePresenter.getPaymentReceipt(uuid)?.let { receipt ->
            PaymentReceiptStatus[receipt.status]
        }
    }

    protected fun animateReceiptStatusChanged(uuid: String, statusId: Int) {
        animateApiLoaderComplete(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                // The presenter's receipt is updated first, so the refresh that follows reads the
                // new status.
                with(messagePresenter) {
                    updateReceipt(uuid, statusId)
                    // The qualified this makes update() refer to this row rather than to an update
                    // on the presenter receiver.
                    this@ReceiptRequestMessageViewHolder.update()
                }
            }
        })
    }

    override fun update() {
        if (messagePresenter.getPaymentReceiptLoadState() == LoadState.FAILED) {
            showFailedLoad()
        } else {
            refreshUi()
        }
    }

    override fun getUuidMetadataKey(): String {
        return receiptDataRetriever.getUuidMetadataKey()
    }
}
