/*
 * Parses hand-written JSON with a plain Gson that has no adapters registered. The first test reads
 * it through the PingInvoiceTransactionMessage wrapper, and the second reads bare Transactions.
 * Type is matched by enum name, while status and method are matched by numeric id.
 */
package com.mitetro.common.android.pojo

import com.google.gson.Gson
import com.mitetro.common.android.pojo.payments.PaymentMethodType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A pinged payment is read from the server's JSON with its type (by name), status and method (by id). */
class TransactionJsonTest {

    @Test
    fun pingedInvoiceReadsItsTypeStatusAndMethod() {
        // Status 2 is expected to equal STATUS_PAID's id, and method 2 is expected to map to
        // CREDIT_CARD. A paid invoice is not open.
        val json = """{"transaction":{"uuid":"inv-1","status":2,"amount":"120.50","transaction_type":"INVOICE","method":2}}"""
        val transaction = Gson().fromJson(json, PingInvoiceTransactionMessage::class.java).transaction

        assertEquals("inv-1", transaction.id)
        assertEquals(Transaction.TransactionType.INVOICE, transaction.transactionType)
        assertEquals(Transaction.InvoiceStatusType.STATUS_PAID.id, transaction.status)
        assertEquals(PaymentMethodType.CREDIT_CARD, transaction.paymentMethod)
        assertFalse(transaction.isOpen())
    }

    @Test
    fun receiptUnderItsOwnUuidKeyAndAnUnknownTypeIsUndefined() {
        // This JSON has no uuid key, so the id is taken from recorded_payment_uuid. Status 1
        // leaves the receipt open.
        val receipt = Gson().fromJson("""{"recorded_payment_uuid":"rp-1","status":1,"transaction_type":"RECEIPT"}""", Transaction::class.java)
        assertEquals("rp-1", receipt.id)
        assertTrue(receipt.isOpen())

        // A transaction_type with no matching name gives UNDEFINED, not null and not a parse
        // failure.
        val other = Gson().fromJson("""{"uuid":"x","transaction_type":"REFUND"}""", Transaction::class.java)
        assertEquals(Transaction.TransactionType.UNDEFINED, other.transactionType)
    }
}
