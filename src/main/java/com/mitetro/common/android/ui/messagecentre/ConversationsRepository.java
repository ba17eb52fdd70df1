/*
 * Keeps the message centre's support thread and business conversations as LiveData, filled from
 * Datastore queries. Each query setter stores its query and runs it at once. The constructor
 * registers the repository with the MessageMgr singleton, and any non-empty message update reruns
 * both queries. onFinish removes that registration. Support data keeps only the first row, while
 * business data keeps every row. A null or empty result publishes null, and a failed query only
 * logs and leaves the previous value in place.
 */
package com.mitetro.common.android.ui.messagecentre;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mitetro.common.android.pojo.ConversationsView;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.services.MessageMgr;
import com.mitetro.common.android.services.MessageUpdateListener;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.OnQueryComplete;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Query;

import java.util.List;

import javax.inject.Inject;

public class ConversationsRepository implements MessageUpdateListener {
    private static final String TAG = "ConversationsRepository";

    /**
     * Holds a single view, since only the first support row is kept.
     */
    private final MutableLiveData<ConversationsView> mySupportLiveData = new MutableLiveData<>();
    private MutableLiveData<ConversationsView[]> myBusinessLiveData = new MutableLiveData<>();

    /**
     * Both queries stay null until their setters run, and each refresh executes whatever query is
     * stored at that moment.
     */
    private Query mySupportQuery;
    private Query myBusinessQuery;

    private final Datastore myDatastore;
    private MessageMgr myMessageMgr;

    @Inject
    public ConversationsRepository(Datastore ds) {
        myDatastore = ds;
        myMessageMgr = MessageMgr.getInstance();

        // Set up the message mgr listener
        myMessageMgr.addMessageUpdateListener(this);
    }

    public void setBusinessQuery(Query businessQuery) {
        myBusinessQuery = businessQuery;

        refreshConversationViews();
    }

    public void setSupportQuery(Query supportQuery) {
        mySupportQuery = supportQuery;

        refreshSupportConversationViews();
    }

    public LiveData<ConversationsView[]> getBusinessLiveData() {
        return myBusinessLiveData;
    }

    public MutableLiveData<ConversationsView> getSupportLiveData() {
        return mySupportLiveData;
    }

    /**
     * LiveData.setValue must run on the main thread, so clearData has to be called from there.
     */
    public void clearData() {
        // Clear out our local cached data
        mySupportLiveData.setValue(null);
        myBusinessLiveData.setValue(null);
    }

    @Override
    public void onMsgStartRefresh() {

    }

    @Override
    public void onMsgCompleteRefresh() {

    }

    @Override
    public void onRefreshFailed(Throwable throwable) {

    }

    @Override
    public void onMessagesUpdated(List<Message> messages) {
        // An empty update list triggers no queries. Any non-empty list reruns both queries,
        // whichever conversations it touched.
        if (!messages.isEmpty()) {
            refreshConversationViews();
            refreshSupportConversationViews();
        }
    }

    @Override
    public void onConversationMessagesUpdated(int consumerId, List<Message> messages) {

    }

    @Override
    public void onConversationMessagesUpdateEmpty(int consumerId) {

    }

    /**
     * Until this runs, the MessageMgr singleton keeps a reference to this repository and keeps
     * calling onMessagesUpdated.
     */
    public void onFinish() {
        myMessageMgr.removeMessageUpdateListener(this);
    }

    private void refreshSupportConversationViews() {
        // Both refreshes pass token 0 and never read it back. Each result is routed by its own
        // callback instance instead.
        myDatastore.executeQuery(0, mySupportQuery,
                new OnQueryComplete<ConversationsView>() {
                    @Override
                    public void onQueryComplete(int token, ConversationsView[] results) {
                        // A query that returns three rows publishes only results[0]. A query with
                        // no rows publishes null instead of keeping the old thread.
                        if (results == null || results.length <= 0) {
                            mySupportLiveData.setValue(null);
                        } else {
                            mySupportLiveData.setValue(results[0]);
                        }
                    }

                    @Override
                    public void onQueryFailed(int token, DatabaseException ex) {
                        // On failure the LiveData is left unchanged, so observers keep the last
                        // value they received.
                        Log.e(TAG, "Could not get support thread", ex);
                    }
                });
    }

    private void refreshConversationViews() {
        myDatastore.executeQuery(0, myBusinessQuery,
                new OnQueryComplete<ConversationsView>() {
                    @Override
                    public void onQueryComplete(int token, ConversationsView[] results) {
                        // Both null and zero-length results become null, so observers never
                        // receive an empty array.
                        if (results == null || results.length <= 0) {
                            myBusinessLiveData.setValue(null);
                        } else {
                            myBusinessLiveData.setValue(results);
                        }
                    }

                    @Override
                    public void onQueryFailed(int token, DatabaseException ex) {
                        Log.e(TAG, "Could not get conversations", ex);
                    }
                });
    }
}
