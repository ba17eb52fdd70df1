package com.mitetro.common.android.pojo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.mitetro.common.android.R
import com.mitetro.common.android.pojo.payments.PaymentMethodType
import com.stonecraft.datastore.DbColumnName
import java.util.Calendar

/**
 * A payment on a job: an invoice (the tradie asks the customer to pay) or a receipt (a payment
 * the customer recorded, which the tradie confirms). Kept in the TRANSACTIONS table; the job it
 * belongs to comes from JOB_TRANSACTIONS (JOB_ID is only read through that join). The type and
 * the payment method are stored by their name and id.
 */
class Transaction() : Parcelable {

    @field:SerializedName(value = "uuid", alternate = ["invoice_uuid", "recorded_payment_uuid"])
    @field:DbColumnName("ID")
    var id: String? = null

    /**
     * An InvoiceStatusType id for invoices, a ReceiptStatusType id for receipts.
     */
    @field:SerializedName("status")
    @field:DbColumnName("STATUS")
    var status: Int = 0

    @field:SerializedName("amount")
    @field:DbColumnName("AMOUNT")
    var amount: String? = null

    @field:DbColumnName("CREATED_DATE")
    var createdAt: Calendar? = null

    @field:SerializedName("transaction_type")
    @field:DbColumnName("TRANSACTION_TYPE")
    private var myTransactionType: String? = TransactionType.UNDEFINED.name

    @field:SerializedName("method")
    @field:DbColumnName("PAYMENT_METHOD")
    private var myPaymentMethodId: Int = PaymentMethodType.UNDEFINED.id

    @field:DbColumnName("JOB_ID")
    var jobId: String? = null

    var transactionType: TransactionType
        get() = TransactionType.get(myTransactionType)
        set(value) {
            myTransactionType = value.name
        }

    var paymentMethod: PaymentMethodType
        get() = PaymentMethodType.get(myPaymentMethodId)
        set(value) {
            myPaymentMethodId = value.id
        }

    /**
     * The text a message about this transaction shows, e.g. "Payment requested".
     */
    val messageText: String
        get() = transactionType.messageText

    /**
     * True while the invoice waits to be paid, or the receipt to be confirmed.
     */
    fun isOpen(): Boolean = when (transactionType) {
        TransactionType.INVOICE -> status == InvoiceStatusType.STATUS_OPEN.id
        TransactionType.RECEIPT -> status == ReceiptStatusType.OPEN.id
        TransactionType.UNDEFINED -> false
    }

    private constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        status = parcel.readInt()
        amount = parcel.readString()
        val createdAtMillis = parcel.readLong()
        if (createdAtMillis != NO_DATE) {
            createdAt = Calendar.getInstance().apply { timeInMillis = createdAtMillis }
        }
        myTransactionType = parcel.readString()
        myPaymentMethodId = parcel.readInt()
        jobId = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(status)
        dest.writeString(amount)
        dest.writeLong(createdAt?.timeInMillis ?: NO_DATE)
        dest.writeString(myTransactionType)
        dest.writeInt(myPaymentMethodId)
        dest.writeString(jobId)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "Transaction{id=$id, type=$transactionType, status=$status, amount=$amount}"

    /**
     * Kept (in the datastore and the server's JSON) by its name.
     */
    enum class TransactionType(val messageText: String) {
        UNDEFINED(""),
        INVOICE("Payment requested"),
        RECEIPT("Payment recorded");

        companion object {
            fun get(name: String?): TransactionType = values().firstOrNull { it.name == name } ?: UNDEFINED
        }
    }

    /**
     * The states of an invoice, with how a job's payment list shows each.
     */
    enum class InvoiceStatusType(
        val id: Int,
        @StringRes val description: Int,
        @ColorRes val color: Int,
        @DrawableRes val icon: Int,
        @DrawableRes val background: Int
    ) {
        STATUS_OPEN(1, R.string.payment_status_open, R.color.hipages_orange, R.drawable.ic_wait_grey_16dp, R.drawable.label_orange_bg),
        STATUS_PAID(2, R.string.payment_status_paid, R.color.hipages_green, R.drawable.ic_check_green_16dp, R.drawable.label_green_bg),
        STATUS_CLOSED(3, R.string.payment_status_closed, R.color.hipages_grey, R.drawable.ic_close_grey_16dp, R.drawable.rounded_light_grey_bg),
        STATUS_CANCELLED(4, R.string.payment_status_cancelled, R.color.hipages_grey, R.drawable.ic_close_grey_16dp, R.drawable.rounded_light_grey_bg),
        STATUS_IN_REVIEW(5, R.string.payment_status_in_review, R.color.hipages_orange, R.drawable.ic_wait_grey_16dp, R.drawable.label_orange_bg),
        STATUS_REJECTED(6, R.string.payment_status_rejected, R.color.hipages_red, R.drawable.ic_pr_error, R.drawable.rounded_light_grey_bg),
        STATUS_FAILED(7, R.string.payment_status_failed, R.color.hipages_red, R.drawable.ic_pr_error, R.drawable.rounded_light_grey_bg),
        STATUS_DIRECT_PAY(8, R.string.payment_status_direct_pay, R.color.hipages_green, R.drawable.ic_check_green_16dp, R.drawable.label_green_bg);

        companion object {
            /**
             * Throws NoSuchElementException for a status id that is not an invoice status.
             */
            fun get(id: Int): InvoiceStatusType = values().first { it.id == id }
        }
    }

    enum class ReceiptStatusType(val id: Int, val description: String) {
        OPEN(1, "Awaiting confirmation"),
        CONFIRMED(2, "Payment received"),
        CLOSED(3, "Cancelled");

        companion object {
            /**
             * Throws NoSuchElementException for a status id that is not a receipt status.
             */
            fun get(id: Int): ReceiptStatusType = values().first { it.id == id }
        }
    }

    companion object {
        private const val NO_DATE = -1L

        @JvmField
        val CREATOR: Parcelable.Creator<Transaction> = object : Parcelable.Creator<Transaction> {
            override fun createFromParcel(parcel: Parcel): Transaction = Transaction(parcel)

            override fun newArray(size: Int): Array<Transaction?> = arrayOfNulls(size)
        }
    }
}
