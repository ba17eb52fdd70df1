/*
 * Handles the cancel-invoice reply by marking the matching invoice as cancelled in memory.
 * getDeserializers passes the call's job assignment to InvoiceDeserializer. On a successful model,
 * onProcessResponse looks up the transaction whose id matches the call's uuId, changes its status
 * and notifies JobsMgr; a failed reply changes nothing.
 */
package com.mitetro.tradie.android.services.networking.messagecentre

import com.google.gson.JsonDeserializer
import com.mitetro.common.android.pojo.Messages
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.Transaction
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.services.deserializers.InvoiceDeserializer
import retrofit2.Response

class CancelInvoiceResponse : ApiResponseProcessor<CancelInvoiceCall, ModelBase<Messages>>() {
    override fun getDeserializers(call: CancelInvoiceCall): Array<JsonDeserializer<*>> {
        return arrayOf<JsonDeserializer<*>>(InvoiceDeserializer(call.jobAssignment))
    }

    override fun onProcessResponse(call: CancelInvoiceCall, response: Response<*>, model: ModelBase<Messages>) {
        if (model.wasSuccessful()) {
            val uuId = call.uuId
            // The !! throws if setCallData was skipped. The loop keeps the first match, e.g.
            // transaction ids [a, b, c] with uuId b give index 1.
            val invoiceArray = call.jobAssignment!!.transactions
            var index = -1
            for (i in invoiceArray.indices) {
                if (invoiceArray[i].id == uuId) {
                    index = i
                    break
                }
            }
            // An index of -1 means no transaction matched, so the status is left alone and JobsMgr
            // is not told.
            if (index != -1) {
                call.jobAssignment!!.transactions[index].status =
                    Transaction.InvoiceStatusType.STATUS_CANCELLED.id
                JobsMgr.getInstance().jobUpdated(call.jobAssignment!!)
            }
        }
    }
}
