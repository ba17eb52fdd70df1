/*
 * Binds a message that carries a partnership invoice into a list row, showing a status label with
 * an icon, the tradie's details, the amounts with and without GST, bank details, the quote
 * variance and any failure text. The companion factory builds the row view and wraps it in a
 * holder. Each call to update takes the invoice from the message, sets the status views first,
 * then fills every label and shows or hides the optional ones. The cancel button's listener is set
 * once in init and forwards myMessage to whatever actionClick holds when the button is tapped.
 */
package com.mitetro.common.android.ui.messagecentre.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mitetro.common.android.R
import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.pojo.PartnershipInvoice
import com.mitetro.common.android.pojo.Transaction
import com.mitetro.common.android.ui.messagecentre.MessagesViewHolder
import com.mitetro.common.android.utils.DateUtils
import com.mitetro.common.android.utils.StringUtils
import com.mitetro.common.android.widgets.ProfileView

/**
 * profilePicUrl goes to the base class and is also kept here, because update builds the logo image
 * URL from it.
 */
class PartnershipInvoiceViewHolder(itemView: View, val profilePicUrl: String?) : MessagesViewHolder(itemView, profilePicUrl) {
    val payments_lblStatus: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblStatus)
    val payment_lblRejectTitle: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblRejectTitle)
    val payments_lblRejectReason: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblRejectReason)
    val payments_imgTradieLogo: ProfileView = itemView.findViewById(R.id.msgPartnerPayment_imgTradieLogo)
    val payments_lblTradieName: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblTradieName)
    val payments_lblTradieAbn: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblTradieAbn)
    val payments_lblDescription: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblDescription)
    val msgPartnerPayment_lblAmountExGst: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblAmountExGst)
    val msgPartnerPayment_lblGstAmount: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblGstAmount)
    val msgPartnerPayment_lblAmountInGst: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblAmountInGst)
    val payments_lblIssuedAt: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblIssuedAt)
    val payments_lblInvoiceId: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblInvoiceId)
    val payments_lblBsb: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblBsb)
    val payments_lblAccountNumber: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblAccountNumber)
    val payments_lblAccountName: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblAccountName)
    val payments_lblHipagesRefNumber: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblHipagesRefNumber)
    val payments_btnCancel: Button = itemView.findViewById(R.id.msgPartnerPayment_btnCancel)

    val payments_lblQuoteAmount: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblQuoteAmount)
    val payments_lblQuoteVarience: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblQuoteVariance)
    val payments_lblQuoteVarienceReason: TextView = itemView.findViewById(R.id.msgPartnerPayment_lblQuoteVarienceReason)

    /**
     * If this is null, taps on the cancel button do nothing, because of the safe call in the
     * listener.
     */
    var actionClick: OnPartnerInvoiceActionClick? = null

    init {
        // myMessage is read when the button is tapped, not when the listener is attached, so a
        // reused holder reports whatever the field holds at tap time.
        payments_btnCancel.setOnClickListener { v: View? -> actionClick?.onInvoiceCancelClick(myMessage) }
    }

    override fun update(message: Message) {
        super.update(message)
        val invoice = message.getPartnershipInvoice()

        updateStatusViews(invoice)

        //bind views
        payments_imgTradieLogo.setImage(profilePicUrl + "?b=" + System.currentTimeMillis())
        payments_lblTradieName.text = invoice.tradieName
        payments_lblTradieAbn.text = getString(R.string.abn, invoice.tradieAbn)
        payments_lblDescription.text = invoice.descriptionOfWork
        msgPartnerPayment_lblAmountExGst.text = getString(R.string.request_payment_mc_total_payable, StringUtils.formatToCurrency(invoice.amountExcludeTax))
        msgPartnerPayment_lblGstAmount.text = getString(R.string.request_payment_mc_gst, StringUtils.formatToCurrency(invoice.tax))
        msgPartnerPayment_lblAmountInGst.text = getString(R.string.request_payment_mc_total_inc_gst, StringUtils.formatToCurrency(invoice.amount))
        // The pattern gives 12-hour time with an AM/PM marker, the full weekday name, a two-digit
        // day, the short month name and a four-digit year.
        payments_lblIssuedAt.text = getString(R.string.request_payment_mc_issued, DateUtils.formatDate(invoice.createdAt, "hh:mma, EEEE dd MMM yyyy"))

        // Both branches set visibility, so a reused row never keeps the visibility left by the
        // invoice it showed before.
        if (invoice.tradieInvoiceId.isNullOrEmpty()) {
            payments_lblInvoiceId.visibility = View.GONE
        } else {
            payments_lblInvoiceId.visibility = View.VISIBLE
            payments_lblInvoiceId.text = getString(R.string.request_payment_mc_invoice_id, invoice.tradieInvoiceId)

        }

        payments_lblBsb.text = getString(R.string.request_payment_mc_bsb, invoice.bsbNumber)
        payments_lblAccountNumber.text = getString(R.string.request_payment_mc_account_number, invoice.accountNumber)
        payments_lblAccountName.text = getString(R.string.request_payment_mc_account_name, invoice.bankAccountName)
        payments_lblHipagesRefNumber.text = getString(R.string.request_payment_mc_hipages_payment_ref, invoice.paymentId)

        payments_lblQuoteAmount.text = getString(R.string.request_payment_mc_quote_ex_gst, StringUtils.formatToCurrency(invoice.acceptQuote))
        payments_lblQuoteVarience.text = StringUtils.formatToCurrency(invoice.variance)
        // Double.compareTo is exact, so only a variance of exactly 0.0 is green. Any other value,
        // such as -12.5 or 0.01, is red, and -0.0 also counts as less than 0.0 here.
        if (invoice.variance.compareTo(0.0) == 0) {
            payments_lblQuoteVarience.setTextColor(ContextCompat.getColor(context, R.color.hipages_green))
        } else {
            payments_lblQuoteVarience.setTextColor(ContextCompat.getColor(context, R.color.hipages_red))
        }
        if (invoice.varianceReason.isNullOrEmpty()) {
            payments_lblQuoteVarienceReason.visibility = View.GONE
        } else {
            payments_lblQuoteVarienceReason.text = invoice.varianceReason
            payments_lblQuoteVarienceReason.visibility = View.VISIBLE
        }

        if (invoice.failedTitle.isNullOrEmpty()) {
            payment_lblRejectTitle.visibility = View.GONE
        } else {
            payment_lblRejectTitle.visibility = View.VISIBLE
            // The title gets a " - " prefix, so a title of "Declined" is shown as " - Declined",
            // next to the status label.
            payment_lblRejectTitle.text = String.format(" - %s", invoice.failedTitle)
        }

        if (invoice.failedReason.isNullOrEmpty()) {
            payments_lblRejectReason.visibility = View.GONE
        } else {
            payments_lblRejectReason.text = invoice.failedReason
            payments_lblRejectReason.visibility = View.VISIBLE
        }

        // The cancel button is shown only when the raw status equals the open status id, so the
        // cancel callback can be reached only for open invoices.
        if (invoice.status == Transaction.InvoiceStatusType.STATUS_OPEN.id) {
            payments_btnCancel.visibility = View.VISIBLE
        } else {
            payments_btnCancel.visibility = View.GONE
        }
    }

    private fun updateStatusViews(invoice: PartnershipInvoice) {
        // The lookup turns the raw status into an entry whose description is a string resource and
        // whose icon is a drawable resource id.
        val status = Transaction.InvoiceStatusType.get(invoice.status)
        payments_lblStatus.text = getString(status.description)
        // The icon goes on the start edge, which follows the layout direction; the zeros leave the
        // top, end and bottom with no drawable.
        payments_lblStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(status.icon, 0, 0, 0)
    }


    companion object {
        /**
         * buildView creates the view from the invoice row layout using the parent, and a new
         * holder then wraps that view.
         */
        fun getInstance(parent: ViewGroup, profilePicUrl: String?): PartnershipInvoiceViewHolder {
            val itemView = buildView(parent, R.layout.item_message_partnership_invoice)
            return PartnershipInvoiceViewHolder(itemView, profilePicUrl)
        }
    }

    /**
     * The implementer gets the message whose cancel button was tapped and decides what cancelling
     * does.
     */
    interface OnPartnerInvoiceActionClick {

        fun onInvoiceCancelClick(message: Message)
    }
}
