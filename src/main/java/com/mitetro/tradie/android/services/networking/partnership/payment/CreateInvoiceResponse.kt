/*
 * Handles the create-invoice reply. On success, it takes the first returned message, sets its send
 * status to 1 and appends its transaction to the job assignment held by the call. It then reports
 * that assignment to JobsMgr as updated. The deserializer is built from the same assignment.
 */
package com.mitetro.tradie.android.services.networking.partnership.payment

import com.google.gson.JsonDeserializer
import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.pojo.Messages
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.services.deserializers.InvoiceDeserializer
import retrofit2.Response

class CreateInvoiceResponse : ApiResponseProcessor<CreateInvoiceCall, ModelBase<Messages>>()
{
    override fun onProcessResponse(call: CreateInvoiceCall, response: Response<*>?, model: ModelBase<Messages>)
    {
        if (model.wasSuccessful())
        {
            // Only the first message is used; if the list is empty, next() throws
            // NoSuchElementException.
            val profileMessage = model.data.messages.iterator().next() as Message

            profileMessage.sendStatus = 1

            // This changes the same assignment object the caller passed in, so everyone holding it
            // sees the new transaction.
            call.jobAssignment.transactions.add(profileMessage.transaction)

            // update the job
            JobsMgr.getInstance().jobUpdated((call.jobAssignment))
        }
    }

    /**
     * The deserializer receives the call's assignment, so setJobAssignment must have run before
     * the response is parsed.
     */
    override fun getDeserializers(call: CreateInvoiceCall): Array<JsonDeserializer<*>> = arrayOf(InvoiceDeserializer(call.jobAssignment))


}
