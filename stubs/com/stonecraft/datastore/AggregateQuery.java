/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): a query giving one value over the rows of a table that match its where clause
 * (Datastore.executeAggregateQuery).
 */
package com.stonecraft.datastore;

import android.database.Cursor;

public abstract class AggregateQuery {
    private final String myTable;
    private String myWhereClause;

    protected AggregateQuery(String table) {
        myTable = table;
    }

    public AggregateQuery whereClause(String whereClause) {
        myWhereClause = whereClause;
        return this;
    }

    String getTable() {
        return myTable;
    }

    String getWhereClause() {
        return myWhereClause;
    }

    /** The aggregate expression selected, e.g. COUNT(*). */
    abstract String getExpression();

    /** The value of the single row the select gives. */
    abstract Object readResult(Cursor cursor);
}
