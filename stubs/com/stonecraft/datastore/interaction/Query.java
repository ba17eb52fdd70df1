/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): a select on one table with optional joins, columns, where clause with "?"
 * arguments, order, limit and offset. Without columns every column of every table is selected.
 */
package com.stonecraft.datastore.interaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Query {
    private final String myTable;
    private final List<Join> myJoins = new ArrayList<>();
    private final List<String> mySelectionArgs = new ArrayList<>();
    private List<String> myColumns;
    private String myWhereClause;
    private String myOrderBy;
    private int myLimit = -1;
    private int myOffset = -1;

    public Query(String table) {
        myTable = table;
    }

    public Query columns(String[] columns) {
        myColumns = new ArrayList<>(Arrays.asList(columns));
        return this;
    }

    public Query columns(String column, String... more) {
        myColumns = new ArrayList<>();
        myColumns.add(column);
        myColumns.addAll(Arrays.asList(more));
        return this;
    }

    public Query whereClause(String whereClause) {
        myWhereClause = whereClause;
        return this;
    }

    public Query orderBy(String orderBy) {
        myOrderBy = orderBy;
        return this;
    }

    public Query limit(int limit) {
        myLimit = limit;
        return this;
    }

    public Query offset(int offset) {
        myOffset = offset;
        return this;
    }

    public Query addJoins(Join join) {
        myJoins.add(join);
        return this;
    }

    /** Adds the value of the next "?" of the where clause. */
    public void addArgument(String argument) {
        mySelectionArgs.add(argument);
    }

    public String getWhereClause() {
        return myWhereClause;
    }

    /** The "?" values in order; the list itself, so callers may change it. */
    public List<String> getSelectionArgs() {
        return mySelectionArgs;
    }

    public String getTable() {
        return myTable;
    }

    public List<Join> getJoins() {
        return myJoins;
    }

    /** The columns given, or null for all. */
    public List<String> getColumns() {
        return myColumns;
    }

    public String getOrderBy() {
        return myOrderBy;
    }

    public int getLimit() {
        return myLimit;
    }

    public int getOffset() {
        return myOffset;
    }
}
