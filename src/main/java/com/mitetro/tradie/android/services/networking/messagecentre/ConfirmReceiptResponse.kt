/*
 * Persists a confirmed payment from the reply into the local datastore. ReceiptConfirmDeserializer
 * parses the body into a MessageRequestWrapper. On success, the transaction inside its message
 * overwrites the TRANSACTIONS row with the same id, and a failed reply leaves the store untouched.
 */
package com.mitetro.tradie.android.services.networking.messagecentre

import com.google.gson.JsonDeserializer
import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.pojo.MessageRequestWrapper
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.services.deserializers.ReceiptConfirmDeserializer
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.interaction.Update
import retrofit2.Response

class ConfirmReceiptResponse : ApiResponseProcessor<ConfirmReceiptCall, ModelBase<MessageRequestWrapper>>() {
    override fun getDeserializers(call: ConfirmReceiptCall): Array<JsonDeserializer<*>> {
        return arrayOf<JsonDeserializer<*>>(ReceiptConfirmDeserializer())
    }

    override fun onProcessResponse(call: ConfirmReceiptCall, response: Response<*>, model: ModelBase<MessageRequestWrapper>) {
        if (model.wasSuccessful()) {
            val wrapper = model.data
            val message: Message = wrapper.getMessage()
            val transaction = message.getTransaction()

            // Update the stored transaction with the confirmed one
            val ID = "ID= '" + transaction.id?.replace("'", "''") + "'"
            val sql = Update("TRANSACTIONS", transaction)
                    .whereClause(ID)
            Datastore.getDataStore("HIPTRADIE").executeNonQuery(0, sql, null)
        }
    }
}
