/*
 * Seeds and tidies the local messaging tables at load. If CONVERSATIONS is empty, it inserts a
 * single support conversation with id "0" and a fixed contact. It then rewrites every MESSAGES row
 * whose SEND_STATUS is 0 to status 2, and finally asks MessageMgr to refresh messages. The
 * database work runs on the calling thread inside a lock on the class, and a database error skips
 * the rest of that work but not the refresh.
 */
package com.mitetro.tradie.android.services.loaders;

import android.content.Context;
import android.util.Log;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.pojo.Contact;
import com.mitetro.common.android.pojo.Conversation;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.MessageMgr;
import com.mitetro.common.android.services.appLoading.AppLoader;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.DatastoreTransaction;
import com.stonecraft.datastore.RowCountQuery;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Insert;
import com.stonecraft.datastore.interaction.Query;
import com.stonecraft.datastore.interaction.Update;

import java.util.Calendar;

/**
 * Handles the initial creation of the Support conversation.
 */
public class MessageLoader extends AppLoader {

    public MessageLoader(int loaderId) {
        super(loaderId);
    }

    @Override
    protected void load(Context applicationContext) {


        // Locks on the class rather than the instance, so loads from separate MessageLoader
        // objects cannot both see an empty table and insert the support conversation twice.
        synchronized (MessageLoader.class) {

            RowCountQuery rowCountQuery = new RowCountQuery("CONVERSATIONS");
            try {
                Datastore datastore = ApplicationRegistry.getAppBinder().getMainDatastore();

                //Check if the support message is already in the db.
                if ((long)datastore.executeAggregateQuery(rowCountQuery) == 0) {

                    DatastoreTransaction datastoreTransaction = new DatastoreTransaction();

                    Contact supportThreadContact = new Contact();
                    supportThreadContact.setId(0);
                    supportThreadContact.setName("Sam T.");
                    supportThreadContact.setProfilePicUrl("");

                    Conversation supportThread = new Conversation();
                    // The id "0" is the literal that VIEW_CONVERSATIONS uses to single out the
                    // support conversation.
                    supportThread.setId("0");
                    supportThread.setSiteId(0);
                    supportThread.setContact(supportThreadContact);

                    //Far-future creation date for the support thread
                    Calendar date = Calendar.getInstance();
                    date.set(Calendar.YEAR, 2100);
                    supportThread.setCreatedDate(date);
                    supportThread.setSubject("hipages support");
                    supportThread.setLocation("");

                    datastoreTransaction.addStatement(new Insert<>("CONVERSATIONS", supportThread));
                    // Executed on the current thread, so the insert is complete before the status
                    // query below runs.
                    datastoreTransaction.executeOnCurrentThread(datastore);
                }

                //Change all the messages that have a 0 send status to 2.
                Query messagesWithSentStatusZeroQuery = new Query("MESSAGES")
                        .whereClause("SEND_STATUS = 0");

                // An empty result leaves the transaction below with no statements.
                Message[] messages = datastore.executeQuery(messagesWithSentStatusZeroQuery, Message.class);

                DatastoreTransaction transaction = new DatastoreTransaction();
                for(Message message : messages) {

                    message.setSendStatus(2);

                    // Each update is scoped to a single message by its id, written as a quoted
                    // string literal.
                    String whereClause = "ID = '" + message.getId() + "'";
                    transaction.addStatement(new Update<>("MESSAGES", message).whereClause(whereClause));
                }

                // All status updates run as one transaction after the loop.
                transaction.executeOnCurrentThread(datastore);


            } catch (DatabaseException e) {
                Log.e(MessageLoader.class.getSimpleName(), "Failed to insertIfMatch support conversation into the DB [" +
                        e + "]");

                // A failure in either the insert or the status rewrite lands here; the refresh
                // below still runs.
                ErrorReportingMgr.logNonFatalError("Could not create the support thread in the MessageLoader", e);

            }

            // Placed outside the try, so messages are refreshed whether or not the database steps
            // succeeded.
            MessageMgr.getInstance().refreshMessages();
        }
    }
}
