/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): inserts one row made from an object's @DbColumnName fields (or a Map of column to
 * value). Null values are left out so that column defaults apply.
 */
package com.stonecraft.datastore.interaction;

public class Insert<T> extends Statement {
    private final T myRow;

    public Insert(String table, T row) {
        super(table);
        myRow = row;
    }

    public T getRow() {
        return myRow;
    }
}
