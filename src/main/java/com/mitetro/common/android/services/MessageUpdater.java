package com.mitetro.common.android.services;

import android.os.AsyncTask;
import android.util.Log;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.pojo.Conversation;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.pojo.Messages;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.stonecraft.datastore.RowCountQuery;
import com.stonecraft.datastore.exceptions.DatabaseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

/**
 * A one-shot task that downloads messages through the subclass's ApiService, collects the results
 * in an UpdateInfo and reports them to UpdaterCallbacks. Each instance can be executed only once.
 */
public abstract class MessageUpdater<T extends MessageUpdater.UpdateInfo> extends AsyncTask<Void, Void, Boolean>
{
    /** This will notify the MessageMgr of an update. */
    public interface UpdaterCallbacks<T extends MessageUpdater.UpdateInfo>
    {
        /**
         * Runs on the UI thread from onPreExecute.
         */
        void onUpdateStarted();
        
        /** This is executed on the background thread before the update is performed. */
        void onBackgroundUpdateStarted();

        /** Will be executed on the UI thread after the update is completed. */
        void onUpdateCompleted();

        /**
         * Called on the UI thread, and only when the task was not cancelled and doInBackground
         * returned true.
         */
        void onMessagesUpdated(T theUpdateInfo);
    }

    /**
     * A class wrapper for the messages that have been loaded and the
     * conversations chunk that were loaded.
     */
    public static class UpdateInfo
    {
        /**
         * Null until a successful response is stored. Call getMessages only after hasMessages
         * returns true.
         */
        private Messages myMessages;
        private long myTotalConversationsOnDevice;
        private Map<String, Conversation> myConversationsById = new HashMap<String, Conversation>();
        private Map<String, Conversation> myConversationsSiteIdContactId = new HashMap<String, Conversation>();
        private int myConversationDownloadId = -1; //-1 means no download ID.
        private Throwable myFailedReasonException;

        public List<Message> getMessages()
        {
            return myMessages.getMessages();
        }

        public boolean hasMessages()
        {
            // An empty list counts as no messages. In download mode, MessageMgr reports that as
            // the conversation not being found.
            return myMessages != null && !myMessages.getMessages().isEmpty();
        }

        public int getConversationDownloadId()
        {
            return myConversationDownloadId;
        }

        public long getTotalConversationsOnDevice()
        {
            return myTotalConversationsOnDevice;
        }

        public Map<String, Conversation> getConversationsById()
        {
            return myConversationsById;
        }

        public Map<String, Conversation> getConversationsSiteIdContactId()
        {
            return myConversationsSiteIdContactId;
        }

        public Throwable getFailedReasonException()
        {
            return myFailedReasonException;
        }

        /**
         * An arbitrary way to identify if messages are being downloaded only
         * from a conversation or not.
         */
        public boolean isConversationDownloadMode()
        {
            // Any value other than -1 turns on download mode, including 0.
            return myConversationDownloadId != -1;
        }

        void setConversationDownloadId(int theDownloadId)
        {
            myConversationDownloadId = theDownloadId;
        }

        void setMessages(Messages theMessages)
        {
            myMessages = theMessages;
        }

        void setTotalConversationsOnDevice(long theTotal)
        {
            myTotalConversationsOnDevice = theTotal;
        }

        void setConversationsById(Map<String, Conversation> theConversations)
        {
            myConversationsById = theConversations;
        }

        void setConversationsSiteIdContactId(Map<String, Conversation> theConversations)
        {
            myConversationsSiteIdContactId = theConversations;
        }

        public void setFailedReasonException(Throwable theException)
        {
            myFailedReasonException = theException;
        }
    }

    private static final int NO_CONVERSATION_ID = -1;

    private MessageMgr.MsgUpdateTaskCanceller myTaskCanceller;
    private ApiService myService;
    private boolean myIsMessagesLoading;
    private UpdaterCallbacks<T> myUpdaterCallbackListener;
    /**
     * Field initialisers here run before any subclass fields are set. getInstanceOfUpdateInfo
     * therefore must not rely on subclass state.
     */
    private final T myUpdateInfo = getInstanceOfUpdateInfo();

    protected MessageUpdater()
    {
    }

    public boolean isMessagesLoading()
    {
        return myIsMessagesLoading;
    }

    protected int getConversationDownloadId()
    {
        return myUpdateInfo.getConversationDownloadId();
    }

    /**
     * An arbitrary way to identify if messages are being downloaded only from a
     * conversation or not.
     */
    protected boolean isConversationDownloadMode()
    {
        return myUpdateInfo.isConversationDownloadMode();
    }

    public void setConversationDownloadId(int theConversationDownloadId)
    {
        myUpdateInfo.setConversationDownloadId(theConversationDownloadId);
    }

    public UpdaterCallbacks<T> getUpdaterCallbackListener()
    {
        return myUpdaterCallbackListener;
    }

    public void setUpdaterCallbackListener(UpdaterCallbacks<T> theUpdaterCallbackListener)
    {
        myUpdaterCallbackListener = theUpdaterCallbackListener;
    }

    abstract protected T getInstanceOfUpdateInfo();

    protected void onPreExecute()
    {
        // The callback listener must be set before execute is called, or this throws.
        myIsMessagesLoading = true;
        myUpdaterCallbackListener.onUpdateStarted();
    }

    public void cancelTask(MessageMgr.MsgUpdateTaskCanceller callback)
    {
        myTaskCanceller = callback; // Null is checked for when needed.

        // cancel(false) does not interrupt doInBackground. The blocking request is stopped by
        // cancelCall instead. myService is only set once doInBackground reaches the API call, so
        // before then only the cancel flag takes effect.
        cancel(false);
        
        if (myService != null)
        {
            myService.cancelCall();
        }
    }

    /**
     * Implementations should override this to set the the API Service that can
     * then be used by the doInBackground() method.
     */
    abstract protected ApiService getApiCall();

    @Override
    protected Boolean doInBackground(Void... theToSaveParam)
    {
        // Called first so MessageMgr can hold this thread until its conversation maps are loaded.
        myUpdaterCallbackListener.onBackgroundUpdateStarted();
        
        if (isCancelled())
        {
            // When cancelled, AsyncTask calls onCancelled instead of onPostExecute, which hands
            // off to the MsgUpdateTaskCanceller.
            return false; // No update callback is made once cancelled
        }
        
        // If a subclass returns null from getInstanceOfUpdateInfo, no download happens.
        if (myUpdateInfo == null)
        {
            return false;
        }
        
        try
        {
            myService = getApiCall();

            myService.setFailedListener(new ApiService.ApiFailedResponse()
            {
                @Override
                public void onFailure(Throwable theFailureException)
                {
                    Log.e(MessageMgr.class.getSimpleName(), "Failed to get messages from the server [" + theFailureException + "]");                    
                    ErrorReportingMgr.logNonFatalError("Failed to get latest messages in the MessageUpdater. An exception was caught in the failed listener", theFailureException);
                    myUpdateInfo.setFailedReasonException(theFailureException);
                }
            });

            // A synchronous call, as this already runs on a background thread
            ModelBase messages = myService.execute();
            // A cancel requested during the blocking call takes effect here, before anything is
            // stored.
            if (isCancelled())
            {
                return false;
            }
            // A null or unsuccessful response stores nothing but still returns true, so the
            // callbacks run without messages.
            if (messages != null && messages.wasSuccessful())
            {
                myUpdateInfo.setMessages((Messages) messages.getData());
                if(!((Messages) messages.getData()).getMessages().isEmpty())
                {
                    // Divided by 1000 before storing, so 1500000000123 becomes 1500000000. The
                    // stamp only moves when the response holds at least one message.
                    SharedPrefereneceMgr.setLongValue("LAST_MESSAGE_UPDATE", messages.getTimeStamp() / 1000);
                }

                // The row count is taken before the subclass hook runs, so it reflects the table
                // at that point.
                updateConversationsCount();

                // The subclass hook runs on this background thread, before the conversations are
                // mapped.
                messagesDownloadedSuccessfully(myUpdateInfo);

                // Replaces the UpdateInfo maps instead of merging into them. An exception above
                // skips this and leaves the maps empty.
                makeConversationsMappable((Messages) messages.getData());

                Log.i(MessageMgr.class.getSimpleName(), "Completed load of messages");
            }
        }
        catch (HttpException e)
        {
            Log.e(MessageMgr.class.getSimpleName(), "Failed to update the messages during the call to the server. [" + e + "]");
            myUpdateInfo.setFailedReasonException(e);
        }
        catch (IOException e)
        {
            Log.e(MessageMgr.class.getSimpleName(), "Failed update the messages during the call to the server. [" + e + "]");
            myUpdateInfo.setFailedReasonException(e);
        }
        catch (DatabaseException e)
        {
            Log.e(MessageMgr.class.getSimpleName(), "Failed to saves messages to the database. [" + e + "]");
            myUpdateInfo.setFailedReasonException(e);
        }

        // Caught failures still return true, so onMessagesUpdated runs with whatever was gathered.
        // Only cancellation or a null UpdateInfo returns false.
        return true; // Wrap up and then notify we've finished
    }

    @Override
    protected void onPostExecute(Boolean didSucceed)
    {
        if (!isCancelled())    // If cancelled, then we'd like it to fail silently
        {
            if (didSucceed)
            {
                myUpdaterCallbackListener.onMessagesUpdated(myUpdateInfo);
            }

            myUpdaterCallbackListener.onUpdateCompleted();
        }

        myIsMessagesLoading = false;
    }

    /**
     * Notify the Task canceller of the cancellation of the asynctask.
     */
    @Override
    protected void onCancelled(Boolean aCancalled)
    {
        // myTaskCanceller is only set through cancelTask. A cancel made any other way finds it
        // null, so no canceller is notified.
        myIsMessagesLoading = false;

        if (myTaskCanceller != null)
        {
            myTaskCanceller.onMsgUpdateCancelled();
        }
    }

    private void updateConversationsCount() throws DatabaseException
    {
        // Counts every row in CONVERSATIONS. A DatabaseException goes to doInBackground, which
        // records it as the failure reason.
        long updatedConversationTotal = (Long) ApplicationRegistry.getAppBinder().getMainDatastore().executeAggregateQuery(new RowCountQuery("CONVERSATIONS"));

        myUpdateInfo.setTotalConversationsOnDevice(updatedConversationTotal);
    }

    /**
     * Maps the downloaded conversations by ID and by site/contact key, and
     * lets the implementing class act on each mapped conversation.
     */
    private void makeConversationsMappable(Messages inMessages)
    {
        Map<String, Conversation> conversationsById = new HashMap<String, Conversation>();
        Map<String, Conversation> conversationsSiteIdContactId = new HashMap<String, Conversation>();

        // The new-messages flag is only set when the response holds at least one conversation.
        if (!inMessages.getConversations().isEmpty())
        {
            for (Conversation conv : inMessages.getConversations().values())
            {
                conversationsById.put(conv.getId(), conv); // conversation ID's
                                                           // are Strings

                String compositeKey = MessageMgr.createConversationMappingKey(conv.getSiteId(), conv.getContactId());
                conversationsSiteIdContactId.put(compositeKey, conv);

                // Allow the updater to perform any actions on the mapped
                // conversation.
                mappedConversation(compositeKey, conv);

                if (isConversationDownloadMode())
                {
                    /*
                     * As the messages have been downloaded successfully at this
                     * point (i.e. we know we have all the messages for this
                     * conversation)
                     */
                    conv.setMessagesDownloaded(true);
                }
            }

            SharedPrefereneceMgr.setNewMessages(true);
        }

        myUpdateInfo.setConversationsById(conversationsById);
        myUpdateInfo.setConversationsSiteIdContactId(conversationsSiteIdContactId);
    }

    /**
     * Will be executed when the messages have been downloaded successfully from
     * the API. This will be run on a background thread BEFORE any callback is
     * allowed to occur.
     */
    protected void messagesDownloadedSuccessfully(T theUpdateInfo)
    {
    }

    /**
     * Will be run after each Conversation has been put into the map.
     */
    protected void mappedConversation(String theConversationKey, Conversation theConversation)
    {
    }
}
