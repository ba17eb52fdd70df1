/*
 * Turns an invoice response into a Messages result for the one job assignment given at
 * construction. When the response holds an "invoice" string, only that string is kept. Otherwise
 * the nested message is deserialized through the base class, given the assignment's consumer as
 * its contact, and queued for insertion on a DBUpdateController. If the message carries a
 * transaction, it is also linked to the job, and the queued writes are then applied. A database
 * failure or null pointer on this path is reported, and null is returned instead of a result.
 */
package com.mitetro.tradie.android.services.deserializers;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mitetro.common.android.pojo.JobTransaction;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.pojo.Messages;
import com.mitetro.common.android.services.DBUpdateController;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.deserializers.MessageDeserializer;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Insert;

import java.lang.reflect.Type;

public class InvoiceDeserializer extends MessageDeserializer {
    /**
     * Supplies the consumer name and id set on the message, the job id stored with any transaction
     * link, and the assignment id written to error reports.
     */
    private final TradieJobAssignment myJobAssignment;

    public InvoiceDeserializer(TradieJobAssignment job) {
        super();
        myJobAssignment = job;
    }

    @Override
    protected boolean isActivityForTradie() {
        return true;
    }

    @Override
    public Messages deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            Messages messages = new Messages();
            JsonObject object = json.getAsJsonObject();
            // An invoice response skips all database work, so nothing is written on this path.
            if (object.has("invoice")) {
                messages.setInvoice(object.get("invoice").getAsString());
            } else {

                // Each table is registered with ID as its key before any statement is queued. The
                // controller is handed to deserialiseMessage before the message insert is queued.
                final DBUpdateController dbUpdateController = new DBUpdateController();
                dbUpdateController.addTable("MESSAGES", "ID");
                dbUpdateController.addTable("TRANSACTIONS", "ID");
                dbUpdateController.addTable("JOB_ASSIGNMENTS", "ID");
                dbUpdateController.addTable("PARTNER_INVOICES", "ID");

                Message message = deserialiseMessage(context, object.get("message"), dbUpdateController);
                message.setContact(myJobAssignment.getConsumerName(), myJobAssignment.getConsumerId());
                messages.putMessage(message);
                dbUpdateController.addStatement(
                        new Insert<>("MESSAGES", message),
                        message.getId());

                // The job-to-transaction link goes straight to the datastore through
                // executeAddOrUpdate, so it is applied before the batched statements of updateDb
                // below. Its where clause matches on both the job id and the transaction id.
                if (message.getTransaction() != null) {
                    Insert insert;
                    JobTransaction jobTrans;

                    jobTrans = new JobTransaction();
                    jobTrans.setJobId(myJobAssignment.getJobId());
                    jobTrans.setTransactionId(message.getTransaction().getId());
                    insert = new Insert<>("JOB_TRANSACTIONS", jobTrans);
                    // single quotes are doubled so the values stay inside their SQL literals
                    final String whereTrans =
                            "JOB_ID='" + String.valueOf(jobTrans.getJobId()).replace("'", "''") + "'" + " AND "
                                    + "TRANSACTION_ID='" + String.valueOf(jobTrans.getTransactionId()).replace("'", "''") + "'";
                    final Datastore dataStore = Datastore.getDataStore("HIPTRADIE");
                    dataStore.executeAddOrUpdate(0, whereTrans, insert, null);
                }

                // Applies every statement queued on the controller, including the message insert.
                dbUpdateController.updateDb();


            }
            return messages;
        } catch (DatabaseException de) {
            Log.e(InvoiceDeserializer.class.getSimpleName(),  "Failed to get get invoice message [" + de + "]");
            ErrorReportingMgr.logNonFatalError("Invoice deserialization failed. assignment_id = " + myJobAssignment.getAssignmentId() + " Response: " + json.toString(),de);
        } catch (NullPointerException e) {
            ErrorReportingMgr.logNonFatalError("Invoice deserialization failed. assignment_id = " + myJobAssignment.getAssignmentId() + " Response: " + json.toString(),e);
        }
        return null;
    }
}
