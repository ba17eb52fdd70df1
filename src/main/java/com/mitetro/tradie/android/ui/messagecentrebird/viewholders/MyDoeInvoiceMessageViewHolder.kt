/*
 * Binds a payment invoice message into a message-centre list row, showing totals, tax, the issue
 * date, bank details, the quote variance and a colour that depends on status. Theme resources come
 * from a MessageCentreInvoiceThemeMy delegate, and the extra views are looked up once when the
 * holder is constructed. Each updatePaymentData call fetches the invoice by uuid from the messages
 * presenter, fills the common fields and then the partnership fields. Cancelling goes through the
 * tradie presenter, whose view model also supplies the uuids with a cancel in flight and the live
 * data the loader observes. newInstance inflates the layout and calls initUI on the new holder.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.mitetro.common.android.getLifecycleOwner
import com.mitetro.common.android.pojo.payments.PartnershipInvoice
import com.mitetro.common.android.pojo.payments.PaymentInvoice
import com.mitetro.common.android.ui.messagecentrebird.messages.MessagesPresenter
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.InvoiceMessageViewHolder
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.PaymentInvoiceStatus
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.PaymentMessageCentreThemer
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments.PaymentUiMapping
import com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.themes.MessageCentreInvoiceThemeMy
import com.mitetro.common.android.utils.DateUtils
import com.mitetro.common.android.utils.StringUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.messagecentrebird.messages.TradieMessagesPresenter

/**
 * Every theme getter forwards to themeDelegate except getStyleForUuid, which reads the mapping
 * directly.
 */
class MyDoeInvoiceMessageViewHolder(
    view: View,
    messagePresenter: MessagesPresenter,
    val tradieMessagesPresenter: TradieMessagesPresenter
) :
    InvoiceMessageViewHolder(view, messagePresenter), PaymentMessageCentreThemer {

    /**
     * Each holder gets its own delegate, so the mapper stored through setCurrentPaymentUiMapper
     * belongs to this row alone.
     */
    private val themeDelegate: MessageCentreInvoiceThemeMy =
        MessageCentreInvoiceThemeMy()

    override fun getCurrentPaymentUiMapper(): PaymentUiMapping? {
        return themeDelegate.currentPaymentUiMapper
    }

    override fun setCurrentPaymentUiMapper(paymentUiMapper: PaymentUiMapping?) {
        themeDelegate.currentPaymentUiMapper = paymentUiMapper
    }

    @DrawableRes
    override fun getDefaultBackgroundRes(): Int {
        return themeDelegate.defaultBackgroundRes
    }

    @DrawableRes
    override fun getErrorSendingBackgroundRes(): Int {
        return themeDelegate.errorSendingBackgroundRes
    }

    @DrawableRes
    override fun getSendingBackgroundRes(): Int {
        return themeDelegate.sendingBackgroundRes
    }

    @ColorRes
    override fun getStatusTextColorRes(): Int {
        return themeDelegate.statusTextColorRes
    }

    @ColorRes
    override fun getTextColorRes(): Int {
        return themeDelegate.textColorRes
    }

    /**
     * Ignores the delegate and takes the styleMy variant of the given mapping.
     */
    override fun getStyleForUuid(paymentUiMapping: PaymentUiMapping): Int {
        return paymentUiMapping.styleMy
    }

    /**
     * These are nullable because findViewById returns null when the layout has no such id. Every
     * write below uses a safe call, so a missing view is skipped.
     */
    private val myPaymentRejectReason: TextView?
    private val myPaymentAmountExGst: TextView?
    private val myPaymentGst: TextView?
    private val myPaymentAmountIncGst: TextView?
    private val myPaymentDescOfWork: TextView?
    private val myPaymentIssuedDate: TextView?
    private val myPaymentInvoiceId: TextView?
    private val myPaymentBSB: TextView?
    private val myPaymentAccountNumber: TextView?
    private val myPaymentAccountName: TextView?
    private val myPaymentReferenceNumber: TextView?
    private val myPaymentQuoteAmount: TextView?
    private val myPaymentQuoteVariance: TextView?
    private val myPaymentVarianceReason: TextView?
    private val myPaymentBottomBg: ImageView?

    init {
        myPaymentRejectReason = view.findViewById(R.id.partnership_payment_txbStatusReason)
        myPaymentAmountExGst = view.findViewById(R.id.partnership_invoice_lblAmountExGst)
        myPaymentGst = view.findViewById(R.id.partnership_invoice_lblGstAmount)
        myPaymentAmountIncGst = view.findViewById(R.id.partnership_invoice_lblAmountInGst)
        myPaymentDescOfWork = view.findViewById(R.id.partnership_invoice_lblDescription)
        myPaymentIssuedDate = view.findViewById(R.id.partnership_invoice_lblIssuedAt)
        myPaymentInvoiceId = view.findViewById(R.id.partnership_invoice_lblInvoiceId)
        myPaymentBSB = view.findViewById(R.id.partnership_invoice_lblBsb)
        myPaymentAccountNumber = view.findViewById(R.id.partnership_invoice_lblAccountNumber)
        myPaymentAccountName = view.findViewById(R.id.partnership_invoice_lblAccountName)
        myPaymentReferenceNumber =
            view.findViewById(R.id.partnership_invoice_lblHipagesRefNumber)
        myPaymentQuoteAmount = view.findViewById(R.id.partnership_invoice_lblQuoteAmount)
        myPaymentQuoteVariance = view.findViewById(R.id.partnership_invoice_lblQuoteVariance)
        myPaymentVarianceReason =
            view.findViewById(R.id.partnership_invoice_lblQuoteVarianceReason)
        myPaymentBottomBg = view.findViewById(R.id.partnership_invoice_imgBottomBg)

        // The cancel loader is wired only when the view's context yields a lifecycle owner.
        // Otherwise nothing observes loadingCancelInvoiceLiveData for this row.
        val context: Context? = view.context
        context?.getLifecycleOwner()?.let {
            setupApiLoader(
                tradieMessagesPresenter.viewModel.loadingCancelInvoiceLiveData,
                it
            )
        }
    }

    /**
     * Only an OPEN mapping triggers a cancel. The invoice is looked up by currentUuid from the
     * base holder, and nothing happens if that is null or the presenter has no invoice for it.
     */
    override fun onActionButtonClicked(uuid: String, paymentUiMapping: PaymentUiMapping) {
        if (PaymentInvoiceStatus.OPEN == paymentUiMapping) {
            currentUuid?.let {
                messagePresenter.getPaymentInvoice(it)?.let { invoice ->
                    tradieMessagesPresenter.cancelInvoice(invoice)
                }
            }
        }
    }

    /**
     * Returns the uuids whose cancel request is loading, read straight from the tradie view model.
     */
    override fun getApiLoadingUuids(): Set<String> {
        return tradieMessagesPresenter.viewModel.loadingCancelInvoices
    }

    /**
     * Common fields are filled first. Partnership fields are always rewritten, falling back to
     * empty text when the invoice or its partnership info is null.
     */
    override fun updatePaymentData(uuid: String) {
        val paymentInvoice = this.messagePresenter.getPaymentInvoice(uuid)
        updateCommonPaymentInfo(paymentInvoice)
        updatePartnershipPaymentInfo(paymentInvoice?.partnershipPaymentInfo)
    }

    private fun updateCommonPaymentInfo(invoice: PaymentInvoice?) {
        // A null invoice returns here, so the common fields keep whatever they showed before.
        invoice ?: return
        myTxbPayableAmount?.text =
            StringUtils.formatToCurrency(invoice.total)
        myPaymentAmountExGst?.text =
            itemView.context.getString(
                R.string.request_payment_mc_total_payable,
                StringUtils.formatToCurrency(invoice.subtotal)
            )
        myPaymentGst?.text =
            itemView.context.getString(
                R.string.request_payment_mc_gst,
                StringUtils.formatToCurrency(invoice.tax)
            )
        myPaymentAmountIncGst?.text =
            itemView.context.getString(
                R.string.request_payment_mc_total_inc_gst,
                StringUtils.formatToCurrency(invoice.total)
            )
        // Visibility is set in both branches, so a reused row does not keep the reason from an
        // earlier invoice.
        if (invoice.rejectReason.isNullOrEmpty()) {
            myPaymentRejectReason?.visibility = View.GONE
        } else {
            myPaymentRejectReason?.visibility = View.VISIBLE
            myPaymentRejectReason?.text = invoice.rejectReason
        }
        myPaymentDescOfWork?.text = invoice.descriptionOfWork
        // The pattern gives a 12-hour time with an AM/PM marker, then the full weekday, the
        // two-digit day, the short month and the four-digit year.
        myPaymentIssuedDate?.text = itemView.context.getString(
            R.string.request_payment_mc_issued,
            DateUtils.formatDate(invoice.createdAt, "hh:mma, EEEE dd MMM yyyy")
        )

        // OPEN, PAID and IN_REVIEW tint the bottom image darker blue. Any other status id,
        // including one that matches no known status, gets the charcoal tint.
        val status = invoice.statusId
        if (status == PaymentInvoiceStatus.OPEN.statusInteger
            || status == PaymentInvoiceStatus.PAID.statusInteger
            || status == PaymentInvoiceStatus.IN_REVIEW.statusInteger
        ) {
            myPaymentBottomBg?.setColorFilter(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.hipages_darker_blue
                )
            )
        } else {
            myPaymentBottomBg?.setColorFilter(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.hipages_charcoal_tint_90
                )
            )
        }
    }

    private fun updatePartnershipPaymentInfo(invoice: PartnershipInvoice?) {
        myTxbCompany?.text = invoice?.tradieName ?: ""
        myTxbAbn?.text = invoice?.tradieAbn ?: ""
        // isNullOrEmpty is true for a null invoice as well, so with no partnership info the
        // invoice id line is hidden.
        if (invoice?.tradieInvoiceId.isNullOrEmpty()) {
            myPaymentInvoiceId?.visibility = View.GONE
        } else {
            myPaymentInvoiceId?.visibility = View.VISIBLE
            myPaymentInvoiceId?.text =
                itemView.context.getString(
                    R.string.request_payment_mc_invoice_id,
                    invoice?.tradieInvoiceId
                )
        }
        // Bank fields are always shown; with no invoice the format arguments are empty strings.
        myPaymentBSB?.text = itemView.context.getString(
            R.string.request_payment_mc_bsb,
            invoice?.bsbNumber ?: ""
        )
        myPaymentAccountNumber?.text = itemView.context.getString(
            R.string.request_payment_mc_account_number,
            invoice?.bankAccountNumber ?: ""
        )
        myPaymentAccountName?.text = itemView.context.getString(
            R.string.request_payment_mc_account_name,
            invoice?.bankAccountName ?: ""
        )
        // The payment id fills the payment reference string and is empty when there is no invoice.
        val paymentId: String = invoice?.paymentId ?: ""
        myPaymentReferenceNumber?.text =
            itemView.context.getString(R.string.request_payment_mc_hipages_payment_ref, paymentId)
        // A missing quote amount is formatted as 0.0 rather than hidden.
        myPaymentQuoteAmount?.text =
            itemView.context.getString(
                R.string.request_payment_mc_quote_ex_gst,
                StringUtils.formatToCurrency(invoice?.acceptQuote ?: 0.0)
            )
        myPaymentQuoteVariance?.text =
            StringUtils.formatToCurrency(invoice?.variance ?: 0.0)
        // toInt truncates toward zero, so a variance of 0.4 or -0.9 counts as zero and is shown
        // green. With a null invoice or variance the comparison is null == 0, which is false, so
        // the text is red even though it reads as a formatted 0.0.
        if (invoice?.variance?.toInt() == 0) {
            myPaymentQuoteVariance?.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.hipages_green
                )
            )
        } else {
            myPaymentQuoteVariance?.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.hipages_red
                )
            )
        }
        // Text is set only when a reason exists, and the view is hidden otherwise.
        if (invoice?.varianceReason.isNullOrEmpty()) {
            myPaymentVarianceReason?.visibility = View.GONE
        } else {
            myPaymentVarianceReason?.text = invoice?.varianceReason
            myPaymentVarianceReason?.visibility = View.VISIBLE
        }
    }

    companion object {

        /**
         * Inflates with attachToRoot false, so the parent does not adopt the row. initUI runs only
         * after the constructor and its init block have found the views and set up the loader.
         */
        fun newInstance(
            parent: ViewGroup,
            messagePresenter: MessagesPresenter,
            tradieMessagesPresenter: TradieMessagesPresenter
        ): MyDoeInvoiceMessageViewHolder {
            return MyDoeInvoiceMessageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_partnership_invoice_me, parent, false),
                messagePresenter,
                tradieMessagesPresenter
            ).also { it.initUI() }
        }
    }
}
