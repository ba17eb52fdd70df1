/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): told by Datastore.createConnection about the connection it makes.
 */
package com.stonecraft.datastore;

public interface OnConnectionListener {
    /** The connection is made and registered under the schema's name. */
    void onConnectionCreated(Datastore datastore);

    /** The database file was opened. */
    void onOpen(Datastore datastore);

    /** The database file had an older schema version and was brought up to this one. */
    void onUpgrade(Datastore datastore);

    /** The connection was closed (replaced by a new connection of the same name). */
    void onClose();

    /** A connection of this name is open already: it is closed and a new one made. */
    void closingAndCreatingNewConnection(String dbName);
}
