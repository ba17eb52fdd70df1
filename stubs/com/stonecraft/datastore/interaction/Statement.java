/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): a write on one table (Insert, Update or Delete), run by Datastore.executeNonQuery or
 * inside a DatastoreTransaction.
 */
package com.stonecraft.datastore.interaction;

public abstract class Statement {
    private final String myTable;
    private String myWhereClause;

    protected Statement(String table) {
        myTable = table;
    }

    public String getTable() {
        return myTable;
    }

    public String getWhereClause() {
        return myWhereClause;
    }

    /** Empty or null means every row. */
    protected void setWhereClause(String whereClause) {
        myWhereClause = whereClause;
    }
}
