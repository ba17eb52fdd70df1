/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): result of an asynchronous insert, update, delete, add-or-update or transaction,
 * delivered on the main thread with the caller's token.
 */
package com.stonecraft.datastore.interfaces;

import com.stonecraft.datastore.exceptions.DatabaseException;

public interface OnNonQueryComplete {
    void onNonQueryComplete(int token, int rowsAffected);

    void onNonQueryFailed(int token, DatabaseException e);
}
