/*
 * Keeps every known conversation in two in-memory maps, one keyed by conversation ID and one by a
 * site/contact key, filled from the CONVERSATIONS table by a background task started in the
 * constructor. Lookups and the updater's background start wait on a latch until that load ends.
 * Refresh and per-consumer download requests go through a main-looper handler, which creates and
 * starts a new updater only when none is running, no cancel is pending, updates are allowed and
 * the user is logged in. The updater reports back through the callback methods here, which merge
 * returned conversations into the maps and fan events out to the registered listeners in order.
 * The static helpers write read flags and message edits straight to the main datastore.
 */
package com.mitetro.common.android.services;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.Contact;
import com.mitetro.common.android.pojo.Conversation;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.pojo.Success;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.stonecraft.datastore.AggregateQuery;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.DatastoreTransaction;
import com.stonecraft.datastore.OnAggregateQueryComplete;
import com.stonecraft.datastore.RowCountQuery;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Insert;
import com.stonecraft.datastore.interaction.Query;
import com.stonecraft.datastore.interaction.Update;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps the conversations in memory and runs the {@link MessageUpdater} to
 * refresh the messages, notifying the registered listeners of any changes.
 */
public class MessageMgr implements MessageUpdater.UpdaterCallbacks
{
    private static final long EARLIEST_MSG_DATE = 1443659866L;

    /**
     * Message type codes sent to the server when marking messages read, reached through
     * ConversationType.getType().
     */
    public static final int MESSAGE_TYPE_ADMIN = 1;
    public static final int MESSAGE_TYPE_CONSUMER = 2;
    public static final int MESSAGE_TYPE_TRADIE = 3;

    /**
     * Ties each message origin to one of the integer codes above, so callers pass an enum while
     * the API receives the int.
     */
    public enum ConversationType
    {
        MESSAGE_FROM_ADMIN(MESSAGE_TYPE_ADMIN), MESSAGE_FROM_CONSUMER(MESSAGE_TYPE_CONSUMER), MESSAGE_FROM_TRADIE(MESSAGE_TYPE_TRADIE);

        int myType;

        private ConversationType(int theType)
        {
            myType = theType;
        }

        public int getType()
        {
            return myType;
        }
    }

    /**
     * A Tasks canceller will be executed once the running update task has
     * been cancelled.
     */
    public interface MsgUpdateTaskCanceller
    {
        void onMsgUpdateCancelled();
    }

    /**
     * The updater most recently started by the handler, or null before the first start; the
     * handler, cancelUpdate() and onBackgroundUpdateStarted() all act on this one instance.
     */
    private MessageUpdater<? extends MessageUpdater.UpdateInfo> myMessageUpdater;
    /**
     * Both maps hold the same Conversation objects under two keys. The references are volatile
     * because the load task assigns them on a worker thread while readers run on other threads.
     */
    private volatile Map<String, Conversation> myConversationsMappings, myConversations;
    private volatile AtomicLong myTotalConversationsCount = new AtomicLong(0l);
    private List<MessageUpdateListener> myMessageUpdateListeners;
    /**
     * myIsMsgUpdaterCancelling is set by cancelUpdate() and cleared only when the updater reports
     * its cancellation; while it is set, the handler starts nothing and further cancelUpdate()
     * calls return false.
     */
    private boolean myIsMsgUpdaterCancelling, myIsMessagesLoading, myIsPreventingUpdate = false;
    private static MessageMgr theInstance;
    /**
     * Starts at a count of one and is counted down once by the load task, on success and on
     * database failure alike, so waiters never block past the end of that task.
     */
    private CountDownLatch myCountDownLatch;
    private MessageUpdaterCreator myMessageUpdaterCreator;

    private static final String ARG_CONSUMER_ID = "CONSUMER_ID";
    /**
     * Runs on the main looper, so every updater is created and started on the main thread and two
     * requests can never start updaters at the same moment.
     */
    private Handler myUpdateHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // A request that arrives while any condition holds is dropped, not queued, so a later
            // refreshMessages() or downloadMessagesWithConsumer() call is needed to try again.
            if (myIsPreventingUpdate || myIsMsgUpdaterCancelling || (myMessageUpdater != null && myMessageUpdater.getStatus() != AsyncTask.Status.FINISHED) || !UserAccountMgr.getInstance().isUserLoggedIn())
            {
                return; // If an updater is running, then just don't start the
                        // next one just yet.
            }
            // refreshMessages() sends a message with no data, so this reads 0 and a full refresh
            // runs; only a positive ID switches the updater into single-conversation download
            // mode.
            int consumerID = msg.getData().getInt(ARG_CONSUMER_ID, 0);

            // A fresh instance each time, since an AsyncTask can only be executed once.
            myMessageUpdater = myMessageUpdaterCreator.getNewInstanceOfUpdater();
            myMessageUpdater.setUpdaterCallbackListener(MessageMgr.this);

            if (consumerID > 0)
            {
                myMessageUpdater.setConversationDownloadId(consumerID);
            }

            // The thread-pool executor lets the updater run alongside other AsyncTasks instead of
            // waiting behind them on the serial executor.
            myMessageUpdater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    /**
     * Registers no listeners, takes the updater factory from the registry and starts the
     * asynchronous conversation load, which is why the first lookups may block.
     */
    private MessageMgr()
    {
        myMessageUpdateListeners = new ArrayList<MessageUpdateListener>();

        myMessageUpdaterCreator = ApplicationRegistry.getMessageUpdaterCreator();

        // At construction the field is still null, so the load always starts here.
        if (myConversationsMappings == null)
        {
            initialiseConversationsMap();
        }
    }

    private void initialiseConversationsMap()
    {
        // Created before the task is started so that any lookup made in the meantime waits instead
        // of reading a null map.
        myCountDownLatch = new CountDownLatch(1);

        new AsyncTask<Void, Void, Map<String, Conversation>>()
        {
            @Override
            protected Map<String, Conversation> doInBackground(Void... params)
            {
                ApplicationRegistry.getAppBinder().getMainDatastore();
                try
                {
                    Query myRetrieveAllConversationsQuery = new Query("CONVERSATIONS");
                    Conversation[] mappedConversations = ApplicationRegistry.getAppBinder().getMainDatastore().executeQuery(myRetrieveAllConversationsQuery, Conversation.class);

                    Map<String, Conversation> conversationsIdMappings = new HashMap<String, Conversation>();
                    Map<String, Conversation> conversationWithId = new HashMap<String, Conversation>();
                    // If two rows share the same site and contact, the later row replaces the
                    // earlier one in the key map, while both stay in the ID map.
                    for (Conversation conversation : mappedConversations)
                    {
                        conversationsIdMappings.put(createConversationMappingKey(conversation.getSiteId(), conversation.getContactId()), conversation);
                        conversationWithId.put(conversation.getId(), conversation);
                    }
                    // The maps are published only after they are fully built, so readers never see
                    // a half-filled map. The key map is assigned first, so a non-null
                    // myConversations implies a non-null key map.
                    myConversationsMappings = conversationsIdMappings;
                    myConversations = conversationWithId;

                    myCountDownLatch.countDown();
                }
                catch (DatabaseException e)
                {
                    Log.e(MessageMgr.class.getSimpleName(), "An error occured attempting to query the conversations table. [" + e + "]");
                    // Empty maps make lookups return null instead of failing, and the latch is
                    // still released so waiting threads continue.
                    myConversationsMappings = new HashMap<String, Conversation>();
                    myConversations = new HashMap<String, Conversation>();
                    myCountDownLatch.countDown();
                }

                return null;
            }
        }.execute();
    }

    /**
     * Created on the first call; every later call returns that same instance and its maps.
     */
    public static final MessageMgr getInstance()
    {
        if (theInstance == null)
        {
            theInstance = new MessageMgr();
        }
        return theInstance;
    }

    public void refreshMessages()
    {
        // Only refresh once the database has been upgraded to the latest
        // version.
        if (SharedPrefereneceMgr.isDatabaseUpgraded())
        {
            // An empty message carries no bundle, so the handler treats it as a full refresh with
            // consumer ID 0.
            myUpdateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Creates the key used to map a conversation by its site ID and contact
     * ID.
     */
    public static String createConversationMappingKey(int theSiteId, int theContactId)
    {
        // The decimal site ID and the decimal contact ID, separated by an underscore. For example,
        // site 12 and contact 345 give "12_345".
        return String.valueOf(theSiteId) + "_" + theContactId;
    }

    /**
     * Will attempt to download and load the messages associated with the
     * specified consumerId, that being the consumerId param.
     */
    public void downloadMessagesWithConsumer(int consumerId)
    {
        // When no user is logged in the request is discarded here, before it reaches the handler.
        if (UserAccountMgr.getInstance().isUserLoggedIn())
        {
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_CONSUMER_ID, consumerId);

            // Send the download request to the handler
            Message msg = myUpdateHandler.obtainMessage();
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    public void addMessageUpdateListener(MessageUpdateListener theListener)
    {
        myMessageUpdateListeners.add(theListener);
    }

    /** Will get the Conversation from the map for the specified site ID and contact ID. */
    public Conversation getConversation(int theSiteId, int theContactId)
    {
        try
        {
            // Blocks the calling thread until the initial load has finished. For site 12 and
            // contact 345 the lookup key is "12_345".
            myCountDownLatch.await();
            return myConversationsMappings.get(createConversationMappingKey(theSiteId, theContactId));
        }
        catch (InterruptedException e)
        {
            // An interrupt gives the same null result as a conversation that is not found.
            Log.e(MessageMgr.class.getSimpleName(), "An interrupt occured while getting the conversation from message mgr. [" + e + "]");
            return null;
        }
    }

    /**
     * Gets the Conversation for the specified ID, will return null if the
     * Conversation isn't found.
     */
    public Conversation getConversation(String conversationId)
    {
        try
        {
            myCountDownLatch.await();
            return myConversations.get(conversationId);
        }
        catch (InterruptedException e)
        {
            Log.e(MessageMgr.class.getSimpleName(), "An interrupt occured while getting the conversation from message mgr. [" + e + "]");
            return null;
        }
    }

    public long getTotalConversationsCount()
    {
        return myTotalConversationsCount.get();
    }

    public void getTotalMessageCount(Query theQuery, OnAggregateQueryComplete theDatastoreListener)
    {
        // Counts MESSAGES rows using only the where clause of the given query, ignoring its table;
        // the count is delivered asynchronously to the listener.
        AggregateQuery myQuery = new RowCountQuery("MESSAGES");
        myQuery.whereClause(theQuery.getWhereClause());

        ApplicationRegistry.getAppBinder().getMainDatastore().executeAggregateQuery(0, myQuery, theDatastoreListener);
    }

    public void removeMessageUpdateListener(MessageUpdateListener theListener)
    {
        myMessageUpdateListeners.remove(theListener);
    }

    public boolean isMessagesLoading()
    {
        return myIsMessagesLoading;
    }

    /**
     * Only stops the handler from starting new updaters; an updater already running carries on to
     * completion.
     */
    public void preventUpdates()
    {
        myIsPreventingUpdate = true;
    }

    public void allowUpdates()
    {
        myIsPreventingUpdate = false;
    }

    /**
     * This will stop if needed the {@link MessageUpdater} and run the specified
     * task once the updater has stopped.
     * 
     * @return true if the updater is being cancelled or there was nothing to
     *         cancel, false if a cancellation is already in progress.
     */
    public boolean cancelUpdate(final MsgUpdateTaskCanceller theContinuingTask)
    {
        // The first branch is a running, unfinished updater with no cancel pending. It is marked
        // as cancelling and given a wrapper callback that runs the continuation once the task
        // reports cancellation.
        if (!myIsMsgUpdaterCancelling && myMessageUpdater != null && myMessageUpdater.getStatus() != AsyncTask.Status.FINISHED)
        {
            myIsMsgUpdaterCancelling = true;
            myMessageUpdater.cancelTask(new MsgUpdateTaskCanceller()
            {
                @Override
                public void onMsgUpdateCancelled()
                {
                    // Cleared before the continuation runs, so a continuation that requests a
                    // refresh is not rejected by the handler's cancelling check.
                    myIsMsgUpdaterCancelling = false;

                    if (theContinuingTask != null)
                    {
                        theContinuingTask.onMsgUpdateCancelled();
                    }
                }
            });
            return true;
        }

        // Nothing is running, so the continuation runs immediately on the calling thread. The
        // remaining case, a cancel already pending, returns false without running it.
        if (!myIsMsgUpdaterCancelling)
        {
            if (theContinuingTask != null)
            {
                theContinuingTask.onMsgUpdateCancelled();
            }
            return true;
        }

        return false;
    }

    /**
     * This should be called in places where the message needs to be updated,
     * so the listeners are notified of the change.
     */
    public void notifyMessageUpdated(com.mitetro.common.android.pojo.Message toUpdate)
    {
        // Wraps the single message so listeners receive it through the same list-based callback a
        // full refresh uses.
        List<com.mitetro.common.android.pojo.Message> toUpdateList = new ArrayList<com.mitetro.common.android.pojo.Message>();
        toUpdateList.add(toUpdate);
        notifyMessagesUpdatedListeners(toUpdateList);
    }

    /**
     * Checks and creates the support thread if it doesn't exist. It's ID's are
     * 0 for the site and contact.
     */
    public void createSupportThreadIfNotExist() throws DatabaseException
    {
        // The support conversation is identified only by its ID being '0'; the check counts rows
        // with that ID.
        AggregateQuery countConversations = new RowCountQuery("CONVERSATIONS");
        countConversations.whereClause("ID = '0'");
        Datastore myDatastore = ApplicationRegistry.getAppBinder().getMainDatastore();

        if ((long) myDatastore.executeAggregateQuery(countConversations) == 0)
        {
            DatastoreTransaction toExecute = new DatastoreTransaction();

            Contact newContact = new Contact();
            newContact.setId(0);
            newContact.setName("Sam P.");
            newContact.setProfilePicUrl("");

            Conversation newConversation = new Conversation();
            newConversation.setId("0");
            newConversation.setSiteId(0);
            newConversation.setContact(newContact);
            Calendar calendar = Calendar.getInstance();
            // Only the year is changed; the other calendar fields keep the current time.
            calendar.set(Calendar.YEAR, 2100);
            newConversation.setCreatedDate(calendar);
            newConversation.setSubject("hipages support");
            newConversation.setLocation("");

            Insert<Conversation> supportThreadInsert = new Insert<>("CONVERSATIONS", newConversation);
            toExecute.addStatement(supportThreadInsert);
            // The insert runs synchronously on the calling thread, before the maps are touched.
            toExecute.executeOnCurrentThread(myDatastore);

            // We also want to insert this into the map if it's not null (i.e.
            // messages have already been loaded into the map), as the maps
            // are loaded on another thread.
            if (myConversations != null)
            {
                String key = createConversationMappingKey(newConversation.getSiteId(), newConversation.getContactId());

                myConversationsMappings.put(key, newConversation);
                myConversations.put(newConversation.getId(), newConversation);
            }
        }
    }

    private void notifyMessagesUpdatedListeners(List<com.mitetro.common.android.pojo.Message> messages)
    {
        // Listeners are called in registration order on the calling thread; the list is iterated
        // directly, so listeners must not add or remove themselves while a notification is
        // running.
        for (MessageUpdateListener listener : myMessageUpdateListeners)
        {
            listener.onMessagesUpdated(messages);
        }
    }

    private void notifyConversationMessagesUpdatedListeners(int updatedConversationId, List<com.mitetro.common.android.pojo.Message> messages)
    {
        for (MessageUpdateListener listener : myMessageUpdateListeners)
        {
            listener.onConversationMessagesUpdated(updatedConversationId, messages);
        }
    }

    private void notifyConversationMessagesUpdateEmpty(int updatedMessageConversationID)
    {
        for (MessageUpdateListener listener : myMessageUpdateListeners)
        {
            listener.onConversationMessagesUpdateEmpty(updatedMessageConversationID);
        }
    }

    private void notifyRefreshFailedListeners(Throwable failureReason)
    {
        for (MessageUpdateListener listener : myMessageUpdateListeners)
        {
            listener.onRefreshFailed(failureReason);
        }
    }

    private void notifyRefreshStartedListeners()
    {
        for (MessageUpdateListener listener : myMessageUpdateListeners)
        {
            listener.onMsgStartRefresh();
        }
    }

    private void notifyRefreshCompleteListeners()
    {
        for (MessageUpdateListener listener : myMessageUpdateListeners)
        {
            listener.onMsgCompleteRefresh();
        }
    }

    public static void markMessagesAsRead(int contactId, int siteId, ConversationType theMessageType)
    {
        // The local read flag is set first so the database reflects it at once. The server call
        // passes the stored last-update time, which the updater saves in seconds, and its response
        // is ignored.
        markMessagesAsReadLocalOnly(contactId, siteId);
        
        ApiService.markMessagesAsRead(contactId, siteId, SharedPrefereneceMgr.getLongValue("LAST_MESSAGE_UPDATE", 0l), theMessageType.getType()).enqueue(new ApiService.ApiResponse<ModelBase<Success>>()
        {
            @Override
            public void onResponse(ModelBase<Success> response)
            {
                
            }
        });
    }
    
    /**
     * Simply set the is-read in the database to be true. This is done every
     * time the request to mark the messages as read is made.
     */
    public static void markMessagesAsReadLocalOnly(int contactId, int siteId)
    {
        Map<String, Boolean> values = new HashMap<String, Boolean>();
        values.put("IS_READ", true);
        
        // Marks every message of that contact and site as read in one update, with the filter
        // built from the two integer IDs.
        Update<Map<String, Boolean>> alreadyReadUpdate = new Update<>("MESSAGES", values)
                .whereClause("CONTACT_ID = " + contactId + " AND SITE_ID = " + siteId);
        
        ApplicationRegistry.getAppBinder().getMainDatastore().executeNonQuery(0, alreadyReadUpdate, null);
    }

    /** Will update the message in the persistent data store, the message. */
    public static void updateMessage(com.mitetro.common.android.pojo.Message theUpdated)
    {
        // Writes the whole message object back over the MESSAGES row whose ID matches; execution
        // is asynchronous and reports to no listener.
        Update<com.mitetro.common.android.pojo.Message> messageUpdate = new Update<>("MESSAGES", theUpdated).whereClause("ID = " + theUpdated.getId());
        ApplicationRegistry.getAppBinder().getMainDatastore().executeNonQuery(0, messageUpdate, null);
    }

    /**
     * The updater calls this from its onPreExecute, on the main thread, before any background
     * work.
     */
    @Override
    public void onUpdateStarted()
    {
        notifyRefreshStartedListeners();
    }

    @Override
    public void onBackgroundUpdateStarted()
    {
        try
        {
            // Runs on the updater's worker thread, so waiting here leaves the UI free and
            // guarantees the maps exist before onMessagesUpdated() merges into them.
            myCountDownLatch.await();
        }
        catch (InterruptedException e)
        {
            Log.e(MessageMgr.class.getSimpleName(), "Failed to wait for MessageMgr to initialise before running first call to update messages.");
            // Cancelling makes the updater's doInBackground return straight after this callback,
            // so no update callbacks follow.
            myMessageUpdater.cancel(true);
        }
    }

    @Override
    public void onUpdateCompleted()
    {
        notifyRefreshCompleteListeners();
    }

    /**
     * The updater calls this on the main thread only when it was not cancelled and its background
     * run reached the end. If the download failed, the UpdateInfo maps are still their empty
     * defaults and these merges change nothing.
     */
    @Override
    public void onMessagesUpdated(MessageUpdater.UpdateInfo theUpdateInfo)
    {
        // Put the new conversations into the maps.
        myConversations.putAll(theUpdateInfo.getConversationsById());
        myConversationsMappings.putAll(theUpdateInfo.getConversationsSiteIdContactId());

        // Download mode means a download ID other than -1, which the handler sets only for a
        // positive consumer ID. A failed request also has no messages, so it reaches the
        // empty-result branch as well.
        if (theUpdateInfo.isConversationDownloadMode())
        {
            if (theUpdateInfo.hasMessages())
            {
                notifyConversationMessagesUpdatedListeners(theUpdateInfo.getConversationDownloadId(), theUpdateInfo.getMessages());
            }
            else // No messages means that one was not found.
            {
                notifyConversationMessagesUpdateEmpty(theUpdateInfo.getConversationDownloadId());
            }
        }
        else if (theUpdateInfo.hasMessages())
        {
            notifyMessagesUpdatedListeners(theUpdateInfo.getMessages());
        }
        notifyRefreshCompleteListeners();

        myIsMessagesLoading = false;
    }
}
