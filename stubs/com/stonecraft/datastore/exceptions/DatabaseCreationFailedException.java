/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): thrown by Datastore.createConnection when the schema can't be read or the database
 * can't be created or opened.
 */
package com.stonecraft.datastore.exceptions;

public class DatabaseCreationFailedException extends DatabaseException {
    public DatabaseCreationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
