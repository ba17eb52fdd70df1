/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): the work of DbDataLoader. It is generic in the whole result, so that a subclass of
 * the raw DbDataLoader may override loadInBackground() returning Object.
 */
package com.stonecraft.datastore;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Join;
import com.stonecraft.datastore.interaction.Query;

import java.lang.reflect.Array;

public abstract class QueryLoader<D> extends AsyncTaskLoader<D> {
    private final String myDbName;
    private final Query myQuery;
    private final Class<?> myType;
    private final ForceLoadContentObserver myObserver = new ForceLoadContentObserver();
    private boolean myIgnoreUpdates;
    private boolean myObserving;
    private D myResult;

    QueryLoader(Context context, String dbName, Query query, Class<?> type) {
        super(context);
        myDbName = dbName;
        myQuery = query;
        myType = type;
    }

    /** Changes to the tables no longer start a new load. */
    public void ignoreUpdates() {
        myIgnoreUpdates = true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public D loadInBackground() {
        try {
            return (D) Datastore.getDataStore(myDbName).executeQuery(myQuery, myType);
        } catch (DatabaseException e) {
            Log.e(DbDataLoader.class.getSimpleName(), "Query on " + myQuery.getTable() + " failed [" + e + "]");
            return (D) Array.newInstance(myType, 0);
        }
    }

    @Override
    public void deliverResult(D data) {
        if (isReset()) {
            return;
        }
        myResult = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (myResult != null) {
            deliverResult(myResult);
        }
        if (!myIgnoreUpdates && !myObserving) {
            Datastore datastore = Datastore.getDataStore(myDbName);
            observe(datastore.getTableUri(myQuery.getTable()));
            for (Join join : myQuery.getJoins()) {
                observe(datastore.getTableUri(join.getTable()));
            }
            myObserving = true;
        }
        if (takeContentChanged() || myResult == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        myResult = null;
        if (myObserving) {
            getContext().getContentResolver().unregisterContentObserver(myObserver);
            myObserving = false;
        }
    }

    private void observe(Uri uri) {
        if (uri != null) {
            getContext().getContentResolver().registerContentObserver(uri, false, myObserver);
        }
    }
}
