/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): an androidx AsyncTaskLoader giving the objects of a query on a named datastore,
 * loaded again when one of the query's tables changes (unless ignoreUpdates() was called). A
 * failed query is logged and gives no objects.
 */
package com.stonecraft.datastore;

import android.content.Context;

import com.stonecraft.datastore.interaction.Query;

public class DbDataLoader<T> extends QueryLoader<T[]> {
    public DbDataLoader(Context context, String dbName, Query query, Class<T> type) {
        super(context, dbName, query, type);
    }
}
