/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): one event in the life of a datastore connection (created, opened, upgraded, closed,
 * failed), kept by Datastore for Datastore.getConnectionLogs().
 */
package com.stonecraft.datastore.logs;

public class ConnectionLog {
    private final String myDatabaseName;
    private final String myEvent;
    private final long myTime;

    public ConnectionLog(String databaseName, String event) {
        myDatabaseName = databaseName;
        myEvent = event;
        myTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "ConnectionLog{database=" + myDatabaseName + ", event=" + myEvent + ", time=" + myTime + "}";
    }
}
