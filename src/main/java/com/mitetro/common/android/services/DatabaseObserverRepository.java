package com.mitetro.common.android.services;

import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.mitetro.common.android.utils.FrequencyContentObserver;
import com.stonecraft.datastore.Datastore;

/**
 * Used to avoid memory leaks. Add an extension of this class to classes which need to implement content observers
 * and onFinish must be called when the owner is finished.
 *
 */
public abstract class DatabaseObserverRepository {

    private Context myAppContext;
    private Datastore myDatastore;

    public DatabaseObserverRepository(Context context) {
        myAppContext = context;
    }

    public DatabaseObserverRepository(Datastore datastore, Context context) {
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("Only the application context should be passed into DatabaseObserverRepository");
        }
        myAppContext = context;
        myDatastore = datastore;
    }


    /**
     * @return the datastore which was added to the DatabaseObserverRepository
     */
    public Datastore getDatastore() {
        return myDatastore;
    }

    public void addContentObserver(String tableName) {
        myAppContext.getContentResolver().registerContentObserver(myDatastore.getTableUri(tableName), false, myContentObserver);
    }

    public void onFinish() {
        if (myAppContext != null) {
            myAppContext.getContentResolver().unregisterContentObserver(myContentObserver);
            myAppContext = null;
        }
    }

    public abstract void databaseUpdated();

    private ContentObserver myContentObserver = new FrequencyContentObserver(new Handler(), 500L) {

        @Override
        public void onChange() {
            databaseUpdated();
        }
    };
}
