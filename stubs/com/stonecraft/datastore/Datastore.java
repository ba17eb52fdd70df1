/*
 * Stand-in for the Stonecraft Datastore library (com.stonecraft.datastore, not served by any
 * registry): a named SQLite database (android.database.sqlite) made from a schema XML, with
 * queries mapped to objects, writes (insert, update, delete, add-or-update, transactions),
 * aggregates and views, each synchronous or asynchronous (work on a background thread, result on
 * the main thread with the caller's token). After each write the ContentResolver is told of a
 * change at the written tables' URIs. Values go into SQL as parameters; where clauses and orders
 * are used as given.
 */
package com.stonecraft.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.stonecraft.datastore.exceptions.DatabaseCreationFailedException;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.CreateViewStatement;
import com.stonecraft.datastore.interaction.Delete;
import com.stonecraft.datastore.interaction.Insert;
import com.stonecraft.datastore.interaction.Join;
import com.stonecraft.datastore.interaction.Query;
import com.stonecraft.datastore.interaction.Statement;
import com.stonecraft.datastore.interaction.Update;
import com.stonecraft.datastore.interfaces.OnNonQueryComplete;
import com.stonecraft.datastore.logs.ConnectionLog;

import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Datastore {
    private static final Map<String, Datastore> ourDatastores = new HashMap<>();
    private static final Map<String, QueryDeserializer<?>> ourDeserializers = new ConcurrentHashMap<>();
    private static final List<ConnectionLog> ourConnectionLogs = new CopyOnWriteArrayList<>();
    private static final ObjectInjector ourInjector = new ObjectInjector();
    /** Queued tasks run one after another; the others each on a thread of their own. */
    private static final ExecutorService ourQueue = Executors.newSingleThreadExecutor(Datastore::daemon);
    private static final ExecutorService ourPool = Executors.newCachedThreadPool(Datastore::daemon);

    private final Context myContext;
    private final Schema mySchema;
    private final SQLiteOpenHelper myHelper;
    private final Map<String, List<String>> myColumns = new ConcurrentHashMap<>();
    private volatile boolean myTasksQueued;
    private OnConnectionListener myListener;

    /** A unit of work on the database, run now or on a background thread. */
    private interface Work<R> {
        R run() throws DatabaseException;
    }

    /** What to do with a result or a failure on the main thread. */
    private interface Callback<R> {
        void done(R result);
    }

    private Datastore(Context context, Schema schema) {
        myContext = context;
        mySchema = schema;
        myHelper = new SQLiteOpenHelper(context, schema.name, null, schema.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
                log("created");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // tables new in this version are added; existing ones stay as they are
                createTables(db);
                log("upgraded from version " + oldVersion + " to " + newVersion);
                if (myListener != null) {
                    myListener.onUpgrade(Datastore.this);
                }
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                log("opened");
                if (myListener != null) {
                    myListener.onOpen(Datastore.this);
                }
            }
        };
    }

    private void createTables(SQLiteDatabase db) {
        for (Schema.Table table : mySchema.tables.values()) {
            db.execSQL(table.createSql());
        }
    }

    /**
     * Reads the schema, creates or opens the database it names (creating its tables) and
     * registers it under that name. A connection of the same name is closed first.
     */
    public static void createConnection(Context context, InputStream xmlSchema, OnConnectionListener listener)
            throws DatabaseException {
        Schema schema = Schema.parse(xmlSchema);
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Datastore datastore = new Datastore(appContext, schema);
        datastore.myListener = listener;
        synchronized (ourDatastores) {
            Datastore old = ourDatastores.remove(schema.name);
            if (old != null) {
                if (listener != null) {
                    listener.closingAndCreatingNewConnection(schema.name);
                }
                old.close();
            }
            try {
                datastore.myHelper.getWritableDatabase();
            } catch (SQLException e) {
                datastore.log("failed [" + e + "]");
                throw new DatabaseCreationFailedException("Cannot create or open the database " + schema.name, e);
            }
            ourDatastores.put(schema.name, datastore);
        }
        if (listener != null) {
            listener.onConnectionCreated(datastore);
        }
    }

    /** The connected datastore of this name, or null. */
    public static Datastore getDataStore(String name) {
        synchronized (ourDatastores) {
            return ourDatastores.get(name);
        }
    }

    /** From now on every query on the table is turned into objects by this deserializer. */
    public static void addQueryDeserializer(String table, QueryDeserializer<?> deserializer) {
        ourDeserializers.put(RSData.upper(table), deserializer);
    }

    public static List<ConnectionLog> getConnectionLogs() {
        return new ArrayList<>(ourConnectionLogs);
    }

    public String getDatabaseName() {
        return mySchema.name;
    }

    /** The URI a change to the table is announced at, or null for a table not in the schema. */
    public Uri getTableUri(String table) {
        Schema.Table schemaTable = mySchema.tables.get(RSData.upper(table));
        return schemaTable == null ? null : schemaTable.uri;
    }

    /** Whether asynchronous tasks wait in one queue (true) or run side by side. */
    public void setTasksQueued(boolean tasksQueued) {
        myTasksQueued = tasksQueued;
    }

    // ---- queries

    public <T> T[] executeQuery(Query query, Class<T> type) throws DatabaseException {
        return map(select(query), query, type);
    }

    public <T> void executeQuery(int token, Query query, OnQueryComplete<T> listener) {
        if (listener == null) {
            return;
        }
        Class<T> type = resultType(listener);
        runAsync(() -> map(select(query), query, type),
                results -> listener.onQueryComplete(token, results),
                e -> listener.onQueryFailed(token, e));
    }

    public Object executeAggregateQuery(AggregateQuery query) throws DatabaseException {
        String sql = "SELECT " + query.getExpression() + " FROM " + query.getTable()
                + (TextUtils.isEmpty(query.getWhereClause()) ? "" : " WHERE " + query.getWhereClause());
        try (Cursor cursor = db().rawQuery(sql, null)) {
            cursor.moveToFirst();
            return query.readResult(cursor);
        } catch (SQLException e) {
            throw new DatabaseException("Aggregate query failed: " + sql, e);
        }
    }

    public void executeAggregateQuery(int token, AggregateQuery query, OnAggregateQueryComplete listener) {
        runAsync(() -> executeAggregateQuery(query),
                result -> {
                    if (listener != null) {
                        listener.onQueryComplete(token, result);
                    }
                },
                e -> {
                    if (listener != null) {
                        listener.onQueryFailed(token, e);
                    }
                });
    }

    // ---- writes

    /** Runs an Insert, Update or Delete; returns the number of rows it wrote. */
    public int executeNonQuery(Statement statement) throws DatabaseException {
        return executeTransaction(Collections.singletonList(statement));
    }

    public void executeNonQuery(int token, Statement statement, OnNonQueryComplete listener) {
        runNonQuery(token, () -> executeNonQuery(statement), listener);
    }

    /** Updates the rows matching the where clause with the insert's values, or inserts the row when none match. */
    public void executeAddOrUpdate(int token, String whereClause, Insert<?> insert, OnNonQueryComplete listener) {
        String table = insert.getTable();
        runNonQuery(token, () -> inTransaction(Collections.singleton(table), db -> {
            int updated = db.update(table, SqlValues.toContentValues(insert.getRow(), columnSet(table), true),
                    emptyToNull(whereClause), null);
            return updated > 0 ? updated : insert(db, insert);
        }), listener);
    }

    /** Drops the view if it exists and creates it from the select. */
    public void executeRawStatement(int token, CreateViewStatement statement) throws DatabaseException {
        String view = statement.getViewName();
        try {
            SQLiteDatabase db = db();
            db.beginTransaction();
            try {
                db.execSQL("DROP VIEW IF EXISTS " + view);
                db.execSQL("CREATE VIEW " + view + " AS " + statement.getSelect());
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                myColumns.remove(RSData.upper(view));
            }
        } catch (SQLException e) {
            throw new DatabaseException("Cannot create the view " + view, e);
        }
    }

    /** Runs the statements in one transaction; returns the rows they wrote. */
    int executeTransaction(List<Statement> statements) throws DatabaseException {
        Set<String> tables = new LinkedHashSet<>();
        for (Statement statement : statements) {
            tables.add(statement.getTable());
        }
        return inTransaction(tables, db -> {
            int rows = 0;
            for (Statement statement : statements) {
                rows += write(db, statement);
            }
            return rows;
        });
    }

    /** Runs executeTransaction on a background thread. */
    void executeTransaction(List<Statement> statements, OnNonQueryComplete listener) {
        runNonQuery(0, () -> executeTransaction(statements), listener);
    }

    // ---- internals

    private interface DbWork {
        int run(SQLiteDatabase db) throws DatabaseException;
    }

    /** Runs the work in a transaction, then announces a change on every table's URI. */
    private int inTransaction(Set<String> tables, DbWork work) throws DatabaseException {
        int rows;
        try {
            SQLiteDatabase db = db();
            db.beginTransaction();
            try {
                rows = work.run(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLException | IllegalArgumentException e) {
            throw new DatabaseException("Write to " + tables + " failed [" + e.getMessage() + "]", e);
        }
        for (String table : tables) {
            Uri uri = getTableUri(table);
            if (uri != null) {
                myContext.getContentResolver().notifyChange(uri, null, false);
            }
        }
        return rows;
    }

    private int write(SQLiteDatabase db, Statement statement) throws DatabaseException {
        String table = statement.getTable();
        String where = emptyToNull(statement.getWhereClause());
        if (statement instanceof Insert) {
            return insert(db, (Insert<?>) statement);
        } else if (statement instanceof Update) {
            Object values = ((Update<?>) statement).getValues();
            return db.update(table, SqlValues.toContentValues(values, columnSet(table), true), where, null);
        } else if (statement instanceof Delete) {
            return db.delete(table, where, null);
        }
        throw new DatabaseException("Unknown statement " + statement, null);
    }

    private int insert(SQLiteDatabase db, Insert<?> insert) throws DatabaseException {
        ContentValues values = SqlValues.toContentValues(insert.getRow(), columnSet(insert.getTable()), false);
        db.insertOrThrow(insert.getTable(), null, values);
        return 1;
    }

    private RSData select(Query query) throws DatabaseException {
        List<String> tables = new ArrayList<>();
        tables.add(query.getTable());
        for (Join join : query.getJoins()) {
            tables.add(join.getTable());
        }
        List<String> columnTables = new ArrayList<>();
        List<String> columnNames = new ArrayList<>();
        List<String> selected = new ArrayList<>();
        if (query.getColumns() != null) {
            for (String column : query.getColumns()) {
                int dot = column.indexOf('.');
                columnTables.add(dot > 0 ? column.substring(0, dot) : null);
                columnNames.add(dot > 0 ? column.substring(dot + 1) : column);
                selected.add(column + " AS \"" + column + "\"");
            }
        } else {
            for (String table : tables) {
                List<String> columns = columns(table);
                if (columns.isEmpty()) {
                    // not a table or view: let SQLite say so
                    selected.add(table + ".*");
                }
                for (String column : columns) {
                    columnTables.add(table);
                    columnNames.add(column);
                    selected.add(table + "." + column + " AS \"" + table + "." + column + "\"");
                }
            }
        }
        StringBuilder sql = new StringBuilder("SELECT ").append(String.join(", ", selected))
                .append(" FROM ").append(query.getTable());
        for (Join join : query.getJoins()) {
            sql.append(join.toSql());
        }
        if (!TextUtils.isEmpty(query.getWhereClause())) {
            sql.append(" WHERE ").append(query.getWhereClause());
        }
        if (!TextUtils.isEmpty(query.getOrderBy())) {
            sql.append(" ORDER BY ").append(query.getOrderBy());
        }
        if (query.getLimit() > 0 || query.getOffset() > 0) {
            sql.append(" LIMIT ").append(query.getLimit() > 0 ? query.getLimit() : -1);
            if (query.getOffset() > 0) {
                sql.append(" OFFSET ").append(query.getOffset());
            }
        }
        List<Object[]> rows = new ArrayList<>();
        try (Cursor cursor = db().rawQuery(sql.toString(), query.getSelectionArgs().toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row[i] = cursor.getLong(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row[i] = cursor.getDouble(i);
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            row[i] = null;
                            break;
                        default:
                            row[i] = cursor.getString(i);
                    }
                }
                rows.add(row);
            }
        } catch (SQLException | IllegalArgumentException e) {
            throw new DatabaseException("Query failed: " + sql + " [" + e.getMessage() + "]", e);
        }
        return new RSData(query.getTable(), columnTables.toArray(new String[0]), columnNames.toArray(new String[0]), rows);
    }

    @SuppressWarnings("unchecked")
    private <T> T[] map(RSData data, Query query, Class<T> type) throws DatabaseException {
        QueryDeserializer<?> deserializer = ourDeserializers.get(RSData.upper(query.getTable()));
        if (deserializer != null) {
            return (T[]) deserializer.parseData(data, ourInjector);
        }
        if (type == null) {
            throw new DatabaseException("The result type of the query on " + query.getTable() + " is unknown", null);
        }
        return ourInjector.inject(data, type);
    }

    /** The columns of a table or view, as the database has them. */
    private List<String> columns(String table) throws DatabaseException {
        List<String> columns = myColumns.get(RSData.upper(table));
        if (columns == null) {
            columns = new ArrayList<>();
            try (Cursor cursor = db().rawQuery("PRAGMA table_info(" + table + ")", null)) {
                int name = cursor.getColumnIndexOrThrow("name");
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(name));
                }
            } catch (SQLException e) {
                throw new DatabaseException("Cannot read the columns of " + table, e);
            }
            if (!columns.isEmpty()) {
                myColumns.put(RSData.upper(table), columns);
            }
        }
        return columns;
    }

    private Set<String> columnSet(String table) throws DatabaseException {
        Set<String> set = new HashSet<>();
        for (String column : columns(table)) {
            set.add(RSData.upper(column));
        }
        return set;
    }

    private SQLiteDatabase db() throws DatabaseException {
        try {
            return myHelper.getWritableDatabase();
        } catch (SQLException e) {
            throw new DatabaseException("Cannot open the database " + mySchema.name, e);
        }
    }

    private void close() {
        myHelper.close();
        log("closed");
        if (myListener != null) {
            myListener.onClose();
        }
    }

    private void log(String event) {
        ourConnectionLogs.add(new ConnectionLog(mySchema.name, event));
    }

    private void runNonQuery(int token, Work<Integer> work, OnNonQueryComplete listener) {
        runAsync(work,
                rows -> {
                    if (listener != null) {
                        listener.onNonQueryComplete(token, rows);
                    }
                },
                e -> {
                    if (listener != null) {
                        listener.onNonQueryFailed(token, e);
                    }
                });
    }

    private <R> void runAsync(Work<R> work, Callback<R> onDone, Callback<DatabaseException> onFailed) {
        Executor executor = myTasksQueued ? ourQueue : ourPool;
        executor.execute(() -> {
            Runnable result;
            try {
                R value = work.run();
                result = () -> onDone.done(value);
            } catch (DatabaseException e) {
                result = () -> onFailed.done(e);
            }
            new Handler(Looper.getMainLooper()).post(result);
        });
    }

    /** T of the listener's OnQueryComplete<T>, or null when its class doesn't say. */
    @SuppressWarnings("unchecked")
    private static <T> Class<T> resultType(OnQueryComplete<T> listener) {
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == OnQueryComplete.class) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    return argument instanceof Class ? (Class<T>) argument : null;
                }
            }
        }
        return null;
    }

    private static String emptyToNull(String whereClause) {
        return TextUtils.isEmpty(whereClause) ? null : whereClause;
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "Datastore");
        thread.setDaemon(true);
        return thread;
    }
}
