package com.mitetro.common.android.utils;

import android.content.Context;

/**
 * Helpers for the app's own database files.
 */
public class AndroidFileUtils {

    private AndroidFileUtils() {
    }

    public static boolean doesDatabaseExists(Context context, String databaseName) {
        return context.getDatabasePath(databaseName).exists();
    }

    /**
     * Deletes the database and its journal files.
     *
     * @return true when the database was there and is gone.
     */
    public static boolean deleteDatabase(Context context, String databaseName) {
        return context.deleteDatabase(databaseName);
    }
}
