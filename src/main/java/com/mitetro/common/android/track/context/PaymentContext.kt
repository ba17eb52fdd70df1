/*
 * Builds a payment tracking context under one fixed schema name from a receipt, an invoice or a
 * bare transaction id. Each constructor writes its own subset of properties through putProperty.
 * Receipts record the amount paid, the payment method and the offline platform. Invoices record
 * the amount requested and the other platform value. The id-only form records nothing but the
 * transaction id. Receipts and invoices format their creation date with the same pattern and also
 * record their status.
 */
package com.mitetro.common.android.track.context

import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.pojo.payments.PaymentInvoice
import com.mitetro.common.android.pojo.payments.PaymentMethodType
import com.mitetro.common.android.pojo.payments.PaymentReceipt
import com.mitetro.common.android.utils.DateUtils

/**
 * Tracking context describing a payment invoice, receipt or transaction.
 * */
class PaymentContext : EventContext {
    /**
     * Maps each PaymentMethodType to the lowercase string written under payment_method; NOT_SET
     * stands in for UNDEFINED.
     */
    private enum class PaymentMethod constructor(val key: String) {
        CASH("cash"),
        CREDIT_CARD("credit card"),
        BANK_TRANSFER("bank transfer"),
        CHEQUE("cheque"),
        NOT_SET("")
    }

    /**
     * Holds the strings written under payment_platform. Receipts are tagged OFFLINE and invoices
     * HIPAGES.
     */
    private enum class PaymentPlatform constructor(val key: String) {
        HIPAGES("hipages payment"),
        OFFLINE("offline payment"),
        UNKNOWN("")
    }

    constructor(receipt: PaymentReceipt) : super(SCHEMA_NAME) {
        putProperty(KEY_TRANSACTION_ID, receipt.id)
        putProperty(KEY_ISSUE_DATE, DateUtils.formatDate(receipt.createdAt, "yyyy-MM-dd'T'HH:mm:ssZ"))
        putProperty(KEY_AMOUNT_PAID, receipt.amount)
        val methodType = receipt.getMethodType()
        // This when has no else branch and is used as a value, so it must cover every
        // PaymentMethodType. If a new type is added, this stops compiling until a branch is added
        // for it.
        val key = when (methodType) {
            PaymentMethodType.CASH -> PaymentMethod.CASH.key
            PaymentMethodType.CREDIT_CARD -> PaymentMethod.CREDIT_CARD.key
            PaymentMethodType.CHEQUE -> PaymentMethod.CHEQUE.key
            PaymentMethodType.BANK_TRANSFER -> PaymentMethod.BANK_TRANSFER.key
            PaymentMethodType.UNDEFINED -> PaymentMethod.NOT_SET.key
        }
        putProperty(KEY_PAYMENT_METHOD, key)
        // Receipts report the offline platform whatever their payment method.
        putProperty(KEY_PAYMENT_PLATFORM, PaymentPlatform.OFFLINE.key)
        putProperty(KEY_STATUS, receipt.status)
    }

    constructor(invoice: PaymentInvoice) : super(SCHEMA_NAME) {
        putProperty(KEY_TRANSACTION_ID, invoice.id)
        putProperty(KEY_ISSUE_DATE, DateUtils.formatDate(invoice.createdAt, "yyyy-MM-dd'T'HH:mm:ssZ"))
        // Invoices report their total under amount_requested, while receipts use amount_paid, so
        // one context never carries both keys.
        putProperty(KEY_AMOUNT_REQUESTED, invoice.total)
        putProperty(KEY_PAYMENT_PLATFORM, PaymentPlatform.HIPAGES.key)
        putProperty(KEY_STATUS, invoice.status)
    }

    /**
     * Writes only transaction_id, with no date, amount, method, platform or status.
     */
    constructor(transactionId: String) : super(SCHEMA_NAME) {
        putProperty(KEY_TRANSACTION_ID, transactionId)
    }

    companion object {
        /**
         * Every constructor passes this schema identifier to the EventContext superclass.
         */
        private const val SCHEMA_NAME =
                "iglu:au.com.hipagesgroup.hip/payment/jsonschema/1-0-0"
        private const val KEY_TRANSACTION_ID = "transaction_id"
        private const val KEY_ISSUE_DATE = "issued_date"
        private const val KEY_AMOUNT_REQUESTED = "amount_requested"
        private const val KEY_AMOUNT_PAID = "amount_paid"
        private const val KEY_PAYMENT_METHOD = "payment_method"
        private const val KEY_PAYMENT_PLATFORM = "payment_platform"
        private const val KEY_STATUS = "status"
    }
}
