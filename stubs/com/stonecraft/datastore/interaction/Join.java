/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): a table joined to a Query; each join expression (table, column) = (table, column)
 * is one condition of its ON clause.
 */
package com.stonecraft.datastore.interaction;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class Join {
    private static final int JOIN_INNER = 1;
    public static final int JOIN_LEFT_OUTER = 2;

    private final String myTable;
    private final int myType;
    private final List<String> myConditions = new ArrayList<>();

    public Join(String table, int type) {
        if (type != JOIN_INNER && type != JOIN_LEFT_OUTER) {
            throw new IllegalArgumentException("Unknown join type " + type);
        }
        myTable = table;
        myType = type;
    }

    public Join addJoinExpression(Pair<String, String> left, Pair<String, String> right) {
        myConditions.add(left.first + "." + left.second + " = " + right.first + "." + right.second);
        return this;
    }

    public String getTable() {
        return myTable;
    }

    /** The JOIN clause, e.g. " LEFT OUTER JOIN MESSAGES ON CONVERSATIONS.ID = MESSAGES.CONVERSATION_ID". */
    public String toSql() {
        return (myType == JOIN_LEFT_OUTER ? " LEFT OUTER JOIN " : " INNER JOIN ") + myTable
                + " ON " + String.join(" AND ", myConditions);
    }
}
