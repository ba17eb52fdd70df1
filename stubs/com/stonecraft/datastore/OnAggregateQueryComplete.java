/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): result of an asynchronous aggregate query (a Long for RowCountQuery), delivered on
 * the main thread with the caller's token.
 */
package com.stonecraft.datastore;

import com.stonecraft.datastore.exceptions.DatabaseException;

public interface OnAggregateQueryComplete {
    void onQueryComplete(int token, Object result);

    void onQueryFailed(int token, DatabaseException e);
}
