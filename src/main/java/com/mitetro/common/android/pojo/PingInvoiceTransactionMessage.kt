package com.mitetro.common.android.pojo

import com.google.gson.annotations.SerializedName

/**
 * The answer to pinging a payment: the transaction as the server now has it (its status may have
 * changed since it was stored).
 */
open class PingInvoiceTransactionMessage {
    @SerializedName("transaction")
    lateinit var transaction: Transaction
        private set
}
