/*
 * Registers ReceiptConfirmDeserializer for MessageRequestWrapper on a Gson and reads hand-written
 * replies into the wrapper's message. The tests check what the deserializer builds: the message
 * type and body, and the transaction's id, payment method and status. Status is read through
 * ReceiptStatusType.get. Robolectric runs with a plain Application, so none of the app's own
 * startup runs.
 */
package com.mitetro.common.android.services.deserializers

import android.app.Application
import com.google.gson.GsonBuilder
import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.pojo.MessageRequestWrapper
import com.mitetro.common.android.pojo.Transaction
import com.mitetro.common.android.pojo.payments.PaymentMethodType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A confirmed-receipt reply becomes a message about a recorded payment, with its method and state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReceiptConfirmDeserializerTest {
    /**
     * Only the wrapper type goes through this deserializer; every other type uses Gson's default
     * handling.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(MessageRequestWrapper::class.java, ReceiptConfirmDeserializer())
        .create()

    private fun read(json: String): Message = gson.fromJson(json, MessageRequestWrapper::class.java).message

    @Test
    fun recordedPaymentReadsAsOpenReceiptMessage() {
        // The nested message object is empty, so the deserializer itself must set the type
        // PAYMENT_RECORDED and the body text. Method 4 is expected to map to BANK_TRANSFER and
        // status 1 to OPEN.
        val message = read("""{"uuid":"rp-7","status":1,"amount":"80.00","method":4,"message":{}}""")

        assertEquals(Message.MessageType.PAYMENT_RECORDED, message.type)
        assertEquals("Payment recorded", message.body)
        val transaction = message.transaction
        assertEquals("rp-7", transaction.id)
        assertEquals(PaymentMethodType.BANK_TRANSFER, transaction.paymentMethod)
        assertEquals(Transaction.ReceiptStatusType.OPEN, Transaction.ReceiptStatusType.get(transaction.status))
        assertTrue(transaction.isOpen())
    }

    @Test
    fun confirmedReceiptIsNoLongerOpenAndUnknownMethodIsUndefined() {
        // Status 2 is expected to map to CONFIRMED, which is not open. Method 99 has no match and
        // gives UNDEFINED instead of failing the parse.
        val transaction = read("""{"uuid":"rp-8","status":2,"amount":"10","method":99,"message":{}}""").transaction

        assertEquals(Transaction.ReceiptStatusType.CONFIRMED, Transaction.ReceiptStatusType.get(transaction.status))
        assertEquals(false, transaction.isOpen())
        assertEquals(PaymentMethodType.UNDEFINED, transaction.paymentMethod)
    }
}
