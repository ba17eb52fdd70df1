/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): deletes the rows matching the where clause; whereClause(null) makes it delete every
 * row again.
 */
package com.stonecraft.datastore.interaction;

public class Delete extends Statement {
    public Delete(String table) {
        super(table);
    }

    public Delete whereClause(String whereClause) {
        setWhereClause(whereClause);
        return this;
    }
}
