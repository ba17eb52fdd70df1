/*
 * Supplies the tradie app's request and post-download step to the shared MessageUpdater.
 * getApiCall picks one of two modes. In conversation download mode it fetches the conversation for
 * getConversationDownloadId(); otherwise it polls for messages using the stored
 * LAST_MESSAGE_UPDATE value. After a successful download in conversation mode,
 * messagesDownloadedSuccessfully sets IS_MESSAGES_DOWNLOADED on the matching CONVERSATIONS row; in
 * polling mode it does nothing.
 */
package com.mitetro.tradie.android.services;

import android.util.Log;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.pojo.Conversation;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.services.MessageMgr;
import com.mitetro.common.android.services.MessageUpdater;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Update;

import java.util.HashMap;
import java.util.Map;

public class TradieMessagesUpdater extends MessageUpdater<TradieMessageUpdateInfo>
{

    @Override
    protected ApiService getApiCall()
    {
        ApiService serviceCall;
        if (isConversationDownloadMode())
        {
            serviceCall =  ApiService.getConversation(getConversationDownloadId());
        }
        else
        {
            // we get the last message update - so that we're only polling for new messages.
            long lastMessageUpdateTime = SharedPrefereneceMgr.getLongValue("LAST_MESSAGE_UPDATE", 0L);
            // Only the last argument is given: the time read from LAST_MESSAGE_UPDATE, which is 0
            // when nothing has been stored.
            serviceCall = ApiService.getMessages(null, null, null, null, lastMessageUpdateTime);
        }

        return serviceCall;
    }

    @Override
    protected TradieMessageUpdateInfo getInstanceOfUpdateInfo()
    {
        return new TradieMessageUpdateInfo();
    }

    @Override
    protected void mappedConversation(String contactName, Conversation conversation)
    {
        //Not in use
    }

    @Override
    protected void messagesDownloadedSuccessfully(TradieMessageUpdateInfo result)
    {
        int contactIdToUpdate;
        if (isConversationDownloadMode())
        {
            try
            {

                contactIdToUpdate = getConversationDownloadId();
                Datastore dataStore = ApplicationRegistry.getAppBinder().getMainDatastore();
                Map<String, Object> values = new HashMap<>(1);
                values.put("IS_MESSAGES_DOWNLOADED", Boolean.TRUE);
                Update update = new Update<>("CONVERSATIONS", values);
                // The same id passed to getConversation is matched against CONTACT_ID; an id of 57
                // gives the clause CONTACT_ID = 57, unquoted because it is an int.
                update.whereClause("CONTACT_ID = " +  contactIdToUpdate);
                int numUpdated = dataStore.executeNonQuery(update);
                // Zero updated rows means no CONVERSATIONS row has that contact id; this is only
                // logged.
                if (numUpdated == 0)
                {
                    Log.e(getClass().getSimpleName(), "Error, could not update IS_MESSAGES_DOWNLOADED");
                }
            }
            catch (DatabaseException e)
            {
                // The exception is logged and not rethrown, so the caller is not told that the
                // flag was left unset.
                Log.e(MessageMgr.class.getSimpleName(), "Failed to update conversations flag as being downloaded");
            }
        }
    }
}
