package com.mitetro.common.android.ui.messagecentrebird.messages.viewholders.payments

/**
 * The meta array key under which a payment message carries the id (uuid) of its payment.
 */
private const val METADATA_UUID = "uuid"

interface PaymentDataRetriever {
    fun getUuidMetadataKey(): String
}

/** Invoice (payment request) messages. */
class PaymentInvoiceDataRetriever : PaymentDataRetriever {
    override fun getUuidMetadataKey(): String = METADATA_UUID
}

/** Receipt (recorded payment) messages. */
class PaymentReceiptDataRetriever : PaymentDataRetriever {
    override fun getUuidMetadataKey(): String = METADATA_UUID
}
