/*
 * Adds a nullable partnership_invoice to the ping invoice transaction message; Gson fills it, and
 * outside code cannot set it.
 */
package com.mitetro.tradie.android.pojo

import com.google.gson.annotations.SerializedName
import com.mitetro.common.android.pojo.PartnershipInvoice
import com.mitetro.common.android.pojo.PingInvoiceTransactionMessage

class TradiePingInvoiceTransactionMessage: PingInvoiceTransactionMessage() {
    @SerializedName("partnership_invoice")
    var partnershipInvoice: PartnershipInvoice? = null
        private set
}
