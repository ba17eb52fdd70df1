/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): the rows a query gave, read out of the cursor. Each column knows the table it came
 * from, so that joined tables with the same column names stay apart.
 */
package com.stonecraft.datastore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RSData {
    private final String myTable;
    private final String[] myColumnTables;
    private final String[] myColumnNames;
    private final List<Object[]> myRows;

    /**
     * @param table        the query's table
     * @param columnTables the table of each column, null where unknown
     * @param columnNames  the name of each column
     */
    RSData(String table, String[] columnTables, String[] columnNames, List<Object[]> rows) {
        myTable = upper(table);
        myColumnTables = new String[columnTables.length];
        myColumnNames = new String[columnNames.length];
        for (int i = 0; i < columnNames.length; i++) {
            myColumnTables[i] = upper(columnTables[i]);
            myColumnNames[i] = upper(columnNames[i]);
        }
        myRows = rows;
    }

    public int getCount() {
        return myRows.size();
    }

    String getTable() {
        return myTable;
    }

    List<Object[]> getRows() {
        return myRows;
    }

    /**
     * The index of a column: "TABLE.COLUMN" names it exactly; a bare name is looked up in the
     * given table first, then in any table. -1 when the result doesn't have it.
     */
    int indexOf(String table, String column) {
        String name = upper(column);
        int dot = name.indexOf('.');
        if (dot >= 0) {
            return find(name.substring(0, dot), name.substring(dot + 1));
        }
        int index = find(upper(table), name);
        if (index < 0) {
            for (int i = 0; i < myColumnNames.length && index < 0; i++) {
                if (myColumnNames[i].equals(name)) {
                    index = i;
                }
            }
        }
        return index;
    }

    /** Whether the result has any column of the table. */
    boolean hasColumns(String table) {
        for (String columnTable : myColumnTables) {
            if (upper(table).equals(columnTable)) {
                return true;
            }
        }
        return false;
    }

    /** The row's values in the table's columns (the whole row when it has none). */
    List<Object> valuesOf(String table, Object[] row) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < row.length; i++) {
            if (upper(table).equals(myColumnTables[i])) {
                values.add(row[i]);
            }
        }
        if (values.isEmpty()) {
            values.addAll(Arrays.asList(row));
        }
        return values;
    }

    /** Whether the row holds a value in any column of the table, i.e. the joined row exists. */
    boolean hasValues(String table, Object[] row) {
        for (int i = 0; i < row.length; i++) {
            if (upper(table).equals(myColumnTables[i]) && row[i] != null) {
                return true;
            }
        }
        return false;
    }

    private int find(String table, String column) {
        for (int i = 0; i < myColumnNames.length; i++) {
            if (myColumnNames[i].equals(column) && table.equals(myColumnTables[i])) {
                return i;
            }
        }
        return -1;
    }

    static String upper(String name) {
        return name == null ? null : name.toUpperCase(Locale.ROOT);
    }
}
