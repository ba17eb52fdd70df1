/*
 * Handles Firebase push messages for the tradie app. onMessageReceived first starts a permissions
 * load so feature flags are available, then hands the message to the base service, whose
 * controller is a TradieFcmController created with this service as its callbacks object. The
 * callbacks here refresh jobs or messages, update the local TRANSACTIONS table and post
 * notifications, some only when the app is not in the foreground. receiptCancelled reads and
 * writes the database on the calling thread, then passes the changed message to a main-looper
 * Handler so MessageMgr is notified on the UI thread.
 */
package com.mitetro.tradie.android.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.firebase.messaging.RemoteMessage;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.fcm.FcmController;
import com.mitetro.common.android.fcm.FcmIntentServiceBase;
import com.mitetro.common.android.pojo.Transaction;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.MessageMgr;
import com.mitetro.common.android.services.appLoading.AppLoadException;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.services.loaders.PermissionsLoader;
import com.mitetro.tradie.android.services.push.LeadReceivedProcessor;
import com.mitetro.tradie.android.services.sync.TradieFcmCallbacks;
import com.mitetro.tradie.android.services.sync.TradieFcmController;
import com.mitetro.tradie.android.utils.NotificationUtils;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Join;
import com.stonecraft.datastore.interaction.Query;
import com.stonecraft.datastore.interaction.Update;

public class TradieGcmService extends FcmIntentServiceBase implements TradieFcmCallbacks
{
    /**
     * Keys read from the push Bundle: conversationId groups notifications, uuid names the
     * cancelled transaction and channelUrl is passed to the notification.
     */
    private static final String KEY_CONVERSATION_ID = "conversationId";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_CHANNEL_URL = "channelUrl";
    /**
     * ARG_MESSAGE and HANDLER_TYPE_UPDATE_MESSAGE pair the Bundle key with the what value that
     * myUiHandler acts on.
     */
    private static final String ARG_MESSAGE = "MESSAGE";
    private static final int HANDLER_TYPE_UPDATE_MESSAGE = 0;

    /**
     * Loads the permissions before handling the message so that feature flagging works.
     */
    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        // A load failure is logged and reported as non-fatal, and the push is still handed to the
        // base service afterwards.
        try
        {
            PermissionsLoader permissionsLoader = new PermissionsLoader(0);
            permissionsLoader.initialiseLoad(this);
        }
        catch (AppLoadException e)
        {
            Log.e(TradieGcmService.class.getSimpleName(), "Initialising permissions has failed. This will stop feature flagging from working");
            ErrorReportingMgr.logNonFatalError(ErrorReportingMgr.CrashType.GENERIC, "Failed to initialise permissions in TradieGcmService", e);
        }
        super.onMessageReceived(message);
    }

    @Override
    protected FcmController newFcmController()
    {
        // This service fills both constructor arguments, being both a service and the
        // TradieFcmCallbacks implementation.
        return new TradieFcmController(this, this);
    }

    @Override
    public void messageReceived(Bundle data)
    {
        // The base handling runs first, then a notification is considered with the message
        // notification title.
        super.messageReceived(data);
        showMessageRelatedNotificationIfInForeground(data, getString(R.string.notification_title_hipages_message));
    }

    @Override
    public void tradieHired(Bundle data)
    {
        UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();
        // Jobs are refreshed only for a logged-in user with a registered account, but the
        // notification below is considered in either case.
        if (userAccountMgr.isUserLoggedIn() && userAccountMgr.hasRegisteredAccount(this))
        {
            // we need to pop something in my jobs
            JobsMgr.getInstance().refreshJobs();
        }

        // dudeman needs a notification
        // add notification to shade
        showMessageRelatedNotificationIfInForeground(data, getString(R.string.notification_title_hired));
    }

    private void showMessageRelatedNotificationIfInForeground(Bundle data, String notificationTitle)
    {
        // A notification is posted only when HipApplication reports the app is not in the
        // foreground; while it is in the foreground nothing is shown.
        if (!((HipApplication) getApplication()).isInForeground())
        {
            String message = data.getString("message");

            // get conversation ID to group
            String conversationId = data.getString(KEY_CONVERSATION_ID);
            // A missing or empty conversation id puts the notification in group "0", shared by
            // every such push.
            if (TextUtils.isEmpty(conversationId))
            {
                // add to a generic group
                conversationId = "0";
            }

            // The channel URL is passed as read and is null when the push lacks that key.
            NotificationUtils.sendMsgNotification(this, notificationTitle, message, conversationId, data.getString(KEY_CHANNEL_URL));
        }
    }

    @Override
    public void leadReceived(Bundle data)
    {
        // All lead handling is delegated to LeadReceivedProcessor.
        LeadReceivedProcessor.Companion.processLeadReceived(this, data);
    }

    @Override
    public void otherTradieHired(Bundle data)
    {
        // Same login check as tradieHired, but the notification opens the main activity through
        // sendMainActivityNotification instead of a message notification.
        UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();
        if (userAccountMgr.isUserLoggedIn() && userAccountMgr.hasRegisteredAccount(this))
        {
            // we need to pop something in my jobs
            JobsMgr.getInstance().refreshJobs();
        }

        // add notification to shade
        if (!((HipApplication) getApplication()).isInForeground())
        {
            // add notification to shade
            NotificationUtils.sendMainActivityNotification(this, getString(R.string.notification_title_not_hired), data.getString("message"));
        }
    }

    @Override
    public void receiptCancelled(Bundle data)
    {

        // swap out the receipt
        String uuid = data.getString(KEY_UUID);

        // get the conversation ID
        String conversationId = data.getString(KEY_CONVERSATION_ID);
        // Stays null unless the query below finds a matching message.
        com.mitetro.common.android.pojo.Message message = null;

        // escape quotes so the push data can't break out of the SQL string literals
        String escapedUuid = String.valueOf(uuid).replace("'", "''");
        // A missing uuid or conversation id becomes the text null through String.valueOf, so the
        // query still runs and compares against that text.
        String escapedConversationId = String.valueOf(conversationId).replace("'", "''");

        String whereClause = "CONVERSATION_ID = '" + escapedConversationId + "' AND " +
                "TRANSACTION_ID = '" + escapedUuid + "'";

        // Selects at most one message in the conversation whose TRANSACTION_ID is the cancelled
        // uuid, joined to its TRANSACTIONS row on MESSAGES.TRANSACTION_ID = TRANSACTIONS.ID.
        Query joinQuery = new Query("MESSAGES");
        joinQuery.whereClause(whereClause);
        Join transactionJoin = new Join("TRANSACTIONS", 2);
        transactionJoin.addJoinExpression(
                new Pair<>("MESSAGES", "TRANSACTION_ID"),
                new Pair<>("TRANSACTIONS", "ID"));

        joinQuery.addJoins(transactionJoin);
        joinQuery.limit(1);

        try
        {
            Datastore dataStore = Datastore.getDataStore("HIPTRADIE");
            com.mitetro.common.android.pojo.Message[] messages = dataStore.executeQuery(joinQuery, com.mitetro.common.android.pojo.Message.class);
            // With no match, the transaction update, the new-messages flag and the handler post
            // are all skipped.
            if(messages.length > 0)
            {
                 message = messages[0];

                // close it
                Transaction transaction = message.getTransaction();
                // Only the status changes; the other transaction fields read through the join are
                // written back as they were.
                transaction.setStatus(Transaction.ReceiptStatusType.CLOSED.getId());

                // update the database
                Update update = new Update<>("TRANSACTIONS", transaction);
                // Reuses the escaped uuid, so the row updated is the one the join matched on
                // TRANSACTIONS.ID.
                String updateWhereClause = "ID = '" + escapedUuid + "'";
                update.whereClause(updateWhereClause);
                dataStore.executeNonQuery(update);

                // show new messages symbol
                SharedPrefereneceMgr.setNewMessages(true);

                // we use a temp handler to update the message, as switching message IDs causes serious problems
                // for the MessageMgr, this also means that it should have ACTUALLY changed as well.
                Message msg = myUiHandler.obtainMessage(HANDLER_TYPE_UPDATE_MESSAGE);
                // The message goes into the handler Message's Bundle as a Parcelable, and
                // sendToTarget queues it for myUiHandler on the main thread.
                msg.getData().putParcelable(ARG_MESSAGE, message);
                msg.sendToTarget();

            }

        }
        catch (DatabaseException e)
        {
            // Database failures are logged and reported, not rethrown, so the method carries on
            // past the catch.
            Log.e(TradieGcmService.class.getSimpleName(), "Failed to close the cancelled receipt's transaction", e);
            ErrorReportingMgr.logNonFatalError(ErrorReportingMgr.CrashType.GENERIC, "Failed to close the cancelled receipt's transaction in TradieGcmService", e);
        }

        // Runs even when no row matched or a DatabaseException was logged above.
        MessageMgr.getInstance().refreshMessages();

        // add notification to shade
        showMessageRelatedNotificationIfInForeground(data, getString(R.string.notification_title_receipt_cancelled));


    }


    @Override
    public void paymentCancelled(Bundle data)
    {
        // do nothing, we don't use this
    }

    /**
     * Refreshes jobs without the login check that the hire callbacks make.
     */
    @Override
    public void unwaitlistedLead(Bundle data)
    {
        // we need to pop something in lead feed
        JobsMgr.getInstance().refreshJobs();
    }

    /**
     * Posted whatever the foreground state, unlike the message-related notifications.
     */
    @Override
    public void reviewCreatedOrUpdated(Bundle data)
    {
        // add notification to shade
        NotificationUtils.sendMyReviewsNotification(this, data.getString("message"));
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent the
     * message; only HANDLER_TYPE_UPDATE_MESSAGE is acted on and other what values are ignored.
     */
    private Handler myUiHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case HANDLER_TYPE_UPDATE_MESSAGE:
                    // Reads back the message that receiptCancelled placed under ARG_MESSAGE.
                    com.mitetro.common.android.pojo.Message message = msg.getData().getParcelable(ARG_MESSAGE);
                    MessageMgr.getInstance().notifyMessageUpdated(message);
                    break;
            }
        }
    };

}
