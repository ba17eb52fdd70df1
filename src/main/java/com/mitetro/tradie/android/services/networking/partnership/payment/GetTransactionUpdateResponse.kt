/*
 * Applies a successful transaction ping to local state; an unsuccessful model changes nothing. The
 * returned transaction's status, and the partnership invoice when one is returned, are queued as
 * update statements on a DBUpdateController. They reach the database only when updateDb runs. The
 * matching transaction in the call's job assignment then gets the new status, and JobsMgr is told
 * about the change. The database write always happens before the in-memory update.
 */
package com.mitetro.tradie.android.services.networking.partnership.payment

import com.mitetro.common.android.pojo.ModelBase
import com.mitetro.common.android.pojo.PartnershipInvoice
import com.mitetro.common.android.pojo.Transaction
import com.mitetro.common.android.services.DBUpdateController
import com.mitetro.common.android.services.networking.ApiResponseProcessor
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.pojo.TradiePingInvoiceTransactionMessage
import com.mitetro.tradie.android.services.JobsMgr
import com.stonecraft.datastore.interaction.Update
import retrofit2.Response

private const val COLUMN_STATUS = "STATUS"

public class GetTransactionUpdateResponse : ApiResponseProcessor<GetTransactionUpdateCall, ModelBase<TradiePingInvoiceTransactionMessage>>() {
    override fun onProcessResponse(
        call: GetTransactionUpdateCall,
        response: Response<*>,
        model: ModelBase<TradiePingInvoiceTransactionMessage>
    ) {
        if (model.wasSuccessful()) {
            // Update the database
            val builder = DBUpdateController()
            // Both tables are registered with their ID key column before any statement for them is
            // queued.
            builder.addTable("TRANSACTIONS", "ID")
            builder.addTable("PARTNER_INVOICES", "ID")

            val transaction : Transaction = model.data.transaction

            //update the record in the db
            updateTransactionRecord(transaction, builder)

            // Update the partnership invoice record if there is one
            val partnershipInvoice : PartnershipInvoice? = model.data.partnershipInvoice
            // A response may hold no invoice, and then only the transactions table is updated.
            if (null != partnershipInvoice) {
                updatePartnershipInvoiceRecord(partnershipInvoice, builder)
            }

            // Nothing queued above is written until this call, so both statements must be added
            // first.
            builder.updateDb()

            //Update the JobAssignment with the current status
            updateJobAssignment(call.jobAssignment, model.data.transaction)
        }
    }

    private fun updateTransactionRecord (transaction: Transaction, builder : DBUpdateController) {
        // Only the STATUS column is written; other transaction columns keep their stored values.
        val data = HashMap<String, Any?>()
        data[COLUMN_STATUS] = transaction.status

        // The id is quoted through sqlLiteral, so an id of 42 gives the clause ID = '42'.
        builder.addStatement(Update("TRANSACTIONS", data).whereClause("ID = ${sqlLiteral(transaction.id)}"))
    }

    private fun updatePartnershipInvoiceRecord (invoice: PartnershipInvoice, builder : DBUpdateController) {
        // The whole invoice object is the update data, and the row is matched on its paymentId
        // rather than a field named id.
        builder.addStatement(Update("PARTNER_INVOICES", invoice).whereClause("ID = ${sqlLiteral(invoice.paymentId)}"))
    }

    private fun sqlLiteral (value: Any?) : String {
        // Wraps the value in single quotes and doubles any quote inside it, so O'Neil becomes
        // 'O''Neil'; a null value becomes the text 'null'.
        return "'" + value.toString().replace("'", "''") + "'"
    }

    private fun updateJobAssignment (jobAssignment: TradieJobAssignment, transaction: Transaction) {
        // find the transaction in the job assignment
        var targetPosition = -1
        // Linear search that stops at the first transaction whose id matches.
        for (loop in 0 until jobAssignment.transactions.size) {
            if (jobAssignment.transactions[loop].id == transaction.id) {
                targetPosition = loop
                break
            }
        }
        // If no transaction matches, the assignment is left unchanged and JobsMgr is not notified.
        if (-1 != targetPosition) {
            jobAssignment.transactions[targetPosition].status = transaction.status
            JobsMgr.getInstance().jobUpdated(jobAssignment)
        }
    }
}
