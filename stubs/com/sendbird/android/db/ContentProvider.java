/*
 * Stand-in for the Sendbird chat SDK v3 (not served): the base of the project's DAOs, table operations on the cache's
 * SQLite database.
 */
package com.sendbird.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class ContentProvider<T> {
    private final SQLiteDatabase writer;
    private final SQLiteDatabase reader;

    public ContentProvider(SQLiteDatabase writer, SQLiteDatabase reader) {
        this.writer = writer;
        this.reader = reader;
    }

    protected SQLiteDatabase getWriter() {
        return writer;
    }

    protected SQLiteDatabase getReader() {
        return reader;
    }

    protected abstract T cursorToEntity(Cursor cursor);

    protected abstract ContentValues toContentValues(T entity);

    protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return reader.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy,
                           String limit) {
        return reader.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    /** Inserts the row, replacing one with the same key. */
    protected long upsert(String table, ContentValues values) {
        return writer.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    protected long insertOrThrow(String table, ContentValues values) {
        return writer.insertOrThrow(table, null, values);
    }

    protected int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return writer.update(table, values, whereClause, whereArgs);
    }

    protected int delete(String table, String whereClause, String[] whereArgs) {
        return writer.delete(table, whereClause, whereArgs);
    }
}
