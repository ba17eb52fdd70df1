/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): result of an asynchronous query, delivered on the main thread with the caller's
 * token. The element type T is read from the implementing class's type argument.
 */
package com.stonecraft.datastore;

import com.stonecraft.datastore.exceptions.DatabaseException;

public interface OnQueryComplete<T> {
    void onQueryComplete(int token, T[] results);

    void onQueryFailed(int token, DatabaseException e);
}
