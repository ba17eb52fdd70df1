package com.mitetro.common.android.services;

import android.net.Uri;
import android.text.TextUtils;

import com.mitetro.common.android.ApplicationRegistry;
import com.stonecraft.datastore.DatastoreTransaction;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Delete;
import com.stonecraft.datastore.interaction.Insert;
import com.stonecraft.datastore.interaction.Update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Used to batch requests to the database - which speeds up the inserts as it is all done within a single transaction
 *
 *
 */
public class DBUpdateController {

    // Number of statements to build up to before writing them to the database
    private static final int INCREMENT_DB_LOAD = 1000;

    Map<String, Delete> myDeleteObjects = new HashMap<String, Delete>();
    Map<String, StringBuilder> myInclauseBuilders = new HashMap<String, StringBuilder>();
    Map<String, String> myPrimaryKeyColumns = new HashMap<String, String>();

    List<String> myTablesFlaggedForRemoval = new ArrayList<String>();

    private DatastoreTransaction myDt = new DatastoreTransaction();

    /**
     * Need to add all tables prior to running through the data pulls - this allows us to add a delete to the table,
     * which only removes the records being updated against the table
     *
     * @param tableName
     * @param primaryKey
     */
    public void addTable(String tableName, String primaryKey) {
        if (!myDeleteObjects.containsKey(tableName)) {
            Delete delete = new Delete(tableName);
            myDeleteObjects.put(tableName, delete);
            myDt.addStatement(delete);
        }

        if (!myPrimaryKeyColumns.containsKey(tableName)) {
            myPrimaryKeyColumns.put(tableName, primaryKey);
        }

        if (!myInclauseBuilders.containsKey(tableName)) {
            StringBuilder sb = new StringBuilder();
            myInclauseBuilders.put(tableName, sb);
        }
    }

    /**
     * If we want to use this database outside of the data update system, we don't want to have the delete statements floating around
     * which would remove all existing records on the table. - So we will flag them for removal so they are removed during the reset of the transaction
     *
     * @param tableName
     */
    public void flagTableForRemoval(String tableName) {
        myTablesFlaggedForRemoval.add(tableName);
    }

    /**
     * Adds a statement to be executed
     *
     * @param insert
     * @param primaryKeyValue
     */
    public void addStatement(Insert insert, String primaryKeyValue) {
        myDt.addStatement(insert);

        // Add to in clause if the table is being updated
        String tableName = insert.getTable();

        if (myInclauseBuilders.containsKey(tableName)) {
            StringBuilder sb = myInclauseBuilders.get(tableName);

            if (sb.length() > 0) {
                sb.append(", ");
            }

            // Escape single quotes so the value stays a single SQL string literal
            sb.append("'" + String.valueOf(primaryKeyValue).replace("'", "''") + "'");
        }
    }

    public void addStatement(Update update) {
        myDt.addStatement(update);
    }

    public void validateDbLoad() throws DatabaseException {
        // Check if the data load is large enough to write to the database
        if (myDt.getStatementCount() > INCREMENT_DB_LOAD) {
            updateDb();
        }
    }

    /**
     * Triggers a database update, executing a batch of records as a single transaction
     *
     * @throws DatabaseException
     */
    public void updateDb() throws DatabaseException {
        // Update deletes to use the in clause
        validateDeletes();

        // Update records in the db
        myDt.executeOnCurrentThread(ApplicationRegistry.getAppBinder().getMainDatastore());

        notifyProgressUpdates();

        // Reset everything
        reset();
    }

    public String getInClauseForTable(String tableName) {
        StringBuilder sb = myInclauseBuilders.get(tableName);

        if (sb != null) {
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Resets the transaction for re-use
     */
    private void reset() {
        // Remove the flagged tables first
        for (String tableName : myTablesFlaggedForRemoval) {
            myDeleteObjects.remove(tableName);
            myInclauseBuilders.remove(tableName);
            myPrimaryKeyColumns.remove(tableName);
        }

        myTablesFlaggedForRemoval = new ArrayList<String>();

        // generate a fresh transaction
        myDt = new DatastoreTransaction();

        // re add the delete statements
        for (Map.Entry<String, Delete> entry : myDeleteObjects.entrySet()) {
            // need to unset the where clause and in clause
            entry.getValue().whereClause(null);
            myInclauseBuilders.put(entry.getKey(), new StringBuilder());
            myDt.addStatement(entry.getValue());
        }
    }

    /**
     * Prior to executing the delete statements - we need to add in the parameters (in clause)
     * IE: Delete FROM CONVERSATIONS WHERE ID in (1, 123, 45)
     *
     * If the in clause is empty then we delete the statement all together
     */
    private void validateDeletes() {
        for (Map.Entry<String, Delete> entry : myDeleteObjects.entrySet()) {
            // get the in clause to add to the delete statement
            StringBuilder sb = myInclauseBuilders.get(entry.getKey());

            if (TextUtils.isEmpty(sb.toString())) {
                // We have no updates to the table so remove the delete statement
                myDt.removeStatement(entry.getValue());
            } else {
                String whereClause = myPrimaryKeyColumns.get(entry.getKey()) + " in (" + sb.toString() + ")";
                entry.getValue().whereClause(whereClause);
            }
        }
    }

    private void notifyProgressUpdates() {
        Uri dataChangeUri = ApplicationRegistry.getAppBinder().getMainDatastore().getTableUri("CONVERSATIONS");
        ApplicationRegistry.getAppContext().getContentResolver().notifyChange(dataChangeUri, null, false);
    }

}
