/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): counts the rows of a table matching the where clause; the result is a Long.
 */
package com.stonecraft.datastore;

import android.database.Cursor;

public class RowCountQuery extends AggregateQuery {
    public RowCountQuery(String table) {
        super(table);
    }

    @Override
    String getExpression() {
        return "COUNT(*)";
    }

    @Override
    Object readResult(Cursor cursor) {
        return cursor.getLong(0);
    }
}
