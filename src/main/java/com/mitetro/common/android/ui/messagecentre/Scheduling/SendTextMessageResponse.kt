/*
 * Handles the reply to the send call, and acts only on code 200. It copies local fields onto the
 * server's message and syncs its attachments into ATTACHMENTS in one transaction. When that
 * transaction completes, it reloads the attachments and replaces the local MESSAGES row with the
 * server's message. The call's message must be non-null.
 */
package com.mitetro.common.android.ui.messagecentre.Scheduling

import android.util.Log
import com.google.gson.JsonDeserializer
import com.mitetro.common.android.ApplicationRegistry
import com.mitetro.common.android.pojo.Attachment
import com.mitetro.common.android.pojo.Message
import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.SendingMessage
import com.mitetro.common.android.services.ApiService
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.services.deserializers.AttachmentDeserializer
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.stonecraft.datastore.DatastoreTransaction
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interaction.Delete
import com.stonecraft.datastore.interaction.Insert
import com.stonecraft.datastore.interaction.Query
import com.stonecraft.datastore.interaction.Update
import com.stonecraft.datastore.interfaces.OnNonQueryComplete
import retrofit2.Response

/**
 * Set message sent status to sent, update data source
 */
class SendTextMessageResponse : ApiResponseProcessor<SendTextMessageCall, ModelBase<SendingMessage>>() {
    override fun getDeserializers(call: SendTextMessageCall): Array<JsonDeserializer<out Any>> {
        return arrayOf(AttachmentDeserializer())
    }

    override fun onProcessResponse(call: SendTextMessageCall, response: Response<*>,
                                   responseModel: ModelBase<SendingMessage>) {
        val datastore = ApplicationRegistry.getAppBinder().getMainDatastore()
        val messageId: String? = call.message?.id
        // Throws NullPointerException when the call carried no message, even though messageId
        // above tolerates null.
        val message: Message = call.message!!
        val newMessage = responseModel.data.msg
        if (responseModel.code == 200) {
            val attachments = message.attachments

            var contactName: String? = message.contactName
            var contactId = message.contactId

            // Throws if the local message has no contactId. Contact, body, conversation and site
            // always come from the local copy, not the server reply.
            newMessage.setContact(contactName, contactId!!)
            // 1 = sent
            newMessage.setSendStatus(1)
            newMessage.setBody(message.body)
            newMessage.setConversationId(message.conversationId)
            newMessage.setSiteId(message.siteId)

            newMessage.setRead(true)
            val transaction: DatastoreTransaction = DatastoreTransaction()
            // Attachments are paired by position: server attachment i updates local attachment i.
            // For example, with 3 server attachments and 2 local ones, the first two are updates
            // and the third is inserted.
            var i = 0
            for (attachment in newMessage.getAttachments()) {
                attachment.ownerId = newMessage.getId()
                if (i >= attachments.size) {
                    transaction.addStatement(Insert("ATTACHMENTS", attachment))
                } else {
                    val attachmentTmp: Attachment = attachments[i]
                    // Keeps the local row's id so the update writes over the existing record;
                    // throws if that id is null.
                    attachment.id = attachmentTmp.id!!
                    // The row is matched by the old local message id and URL. The written
                    // attachment already carries the server message id as owner, so the update
                    // moves it to the new message.
                    val where: String = "OWNER_ID = " + sqlLiteral(messageId) +
                            " AND URL = " + sqlLiteral(attachmentTmp.url)
                    transaction.addStatement(Update("ATTACHMENTS", attachment).whereClause(where))
                }
                i++
            }
            transaction.execute(datastore, object : OnNonQueryComplete {

                // Only logged: the MESSAGES row is not replaced when the attachment transaction
                // fails.
                override fun onNonQueryFailed(rowsAffected: Int, e: DatabaseException) {
                    ErrorReportingMgr.logNonFatalError(DatabaseException("insert/update attachments failed", e))
                }

                override fun onNonQueryComplete(rowsAffected: Int, lastAutoincrementId: Int) {
                    // Reading back gives newMessage the stored attachment records, including their
                    // ids. If the read fails, the server's list stays.
                    val query = Query("ATTACHMENTS")
                            .whereClause("OWNER_ID = " + sqlLiteral(newMessage.getId()))
                    try {
                        val serviceAttachments: List<Attachment> = listOf(*datastore.executeQuery(query, Attachment::class.java))
                        newMessage.setAttachments(serviceAttachments)
                    } catch (e: DatabaseException) {
                        Log.e(ApiService::class.java.simpleName,
                                "Failed to get attachment records containing their id " +
                                        "for this new message [$e]")
                    }
                    // Replace the locally stored message with the one returned by the server
                    try {
                        // The old row is deleted by the local id first, so it does not survive
                        // when the server assigns a different id. The insert is then keyed on the
                        // new id.
                        datastore.executeNonQuery(Delete("MESSAGES").whereClause("ID = " + sqlLiteral(messageId)))
                        val whereClause = "ID = " + sqlLiteral(newMessage.getId())
                        datastore.executeAddOrUpdate(0, whereClause, Insert("MESSAGES", newMessage), null)
                    } catch (dbException: DatabaseException) {
                        Log.e(ApiService::class.java.simpleName,
                                "Failed update message record after attachment send, ID: " +
                                        newMessage.getId())

                    }
                }
            })
        }
    }

    /**
     * Quotes a value for inline SQL and doubles embedded quotes, so O'Neil becomes 'O''Neil'. A
     * null value becomes the text 'null'.
     */
    private fun sqlLiteral(value: Any?): String {
        return "'" + value.toString().replace("'", "''") + "'"
    }

}
