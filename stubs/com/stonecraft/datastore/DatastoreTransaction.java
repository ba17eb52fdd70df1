/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): statements (Insert, Update, Delete) written together in one database transaction,
 * on the calling thread or on a background thread with the result on the main thread.
 */
package com.stonecraft.datastore;

import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Statement;
import com.stonecraft.datastore.interfaces.OnNonQueryComplete;

import java.util.ArrayList;
import java.util.List;

public class DatastoreTransaction {
    private final List<Statement> myStatements = new ArrayList<>();

    public void addStatement(Statement statement) {
        myStatements.add(statement);
    }

    public void removeStatement(Statement statement) {
        myStatements.remove(statement);
    }

    public int getStatementCount() {
        return myStatements.size();
    }

    /** Writes every statement or, when one fails, none. */
    public void executeOnCurrentThread(Datastore datastore) throws DatabaseException {
        datastore.executeTransaction(new ArrayList<>(myStatements));
    }

    /** As executeOnCurrentThread, in the background; the listener (may be null) gets token 0 and the rows written. */
    public void execute(Datastore datastore, OnNonQueryComplete listener) {
        datastore.executeTransaction(new ArrayList<>(myStatements), listener);
    }
}
