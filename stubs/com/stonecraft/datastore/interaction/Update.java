/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): sets the columns of the rows matching the where clause (every row without one),
 * from an object's @DbColumnName fields or from a Map of column to value.
 */
package com.stonecraft.datastore.interaction;

public class Update<T> extends Statement {
    private final T myValues;

    public Update(String table, T values) {
        super(table);
        myValues = values;
    }

    public Update<T> whereClause(String whereClause) {
        setWhereClause(whereClause);
        return this;
    }

    public T getValues() {
        return myValues;
    }
}
