/*
 * Times a query for up to 50 rows of VIEW_CONVERSATIONS in the HIPTRADIE datastore and logs the
 * row count and elapsed milliseconds at debug level; a database error is rethrown as a
 * RuntimeException that keeps its cause.
 */
package com.mitetro.tradie.android.services.loaders;

import android.content.Context;
import android.util.Log;

import com.mitetro.common.android.pojo.ConversationsView;
import com.mitetro.common.android.services.appLoading.AppLoader;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Query;

import java.util.Calendar;

/**
 * Queries the conversations view and logs the row count and the time taken
 */
public class TestLoader extends AppLoader {

    public TestLoader(int loaderId) {
        super(loaderId);
    }

    @Override
    protected void load(Context context) {

        try {
            Datastore datastore = Datastore.getDataStore("HIPTRADIE");

            // The timing spans building the query, running it and mapping rows into
            // ConversationsView objects, up to the moment the log line computes the difference.
            Calendar start = Calendar.getInstance();
            // The limit caps the logged count at 50 however many rows the view holds.
            Query query = new Query("VIEW_CONVERSATIONS").limit(50);
            ConversationsView[] conversationsViews = datastore.executeQuery(query, ConversationsView.class);

            Log.d("TEST", "Count = " + conversationsViews.length + " time = " + (Calendar.getInstance().getTimeInMillis() - start.getTimeInMillis()));
        } catch (DatabaseException e) {

            Log.e(TestLoader.class.getSimpleName(), "Failed to create View_conversations in DB");

            //The app cannot start without this view, so fail loudly.
            throw new RuntimeException("Could not start application as the DB view VIEW_CONVERSATIONS could not be created [" +
                    e + "]", e);
        }
    }
}
