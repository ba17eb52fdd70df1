/*
 * Persists messages in a SQLite table keyed by message id, storing each message as a serialized
 * blob alongside scalar columns such as channel URL, creation and update times, type and parent
 * id. The delete methods filter on those columns. toContentValues flattens a message for writing,
 * and cursorToEntity rebuilds it from the blob for reading. upsert tries an insert first and falls
 * back to an update that only replaces a row whose stored update time is not newer. upsertAll and
 * the list form of deleteAll run their loops inside one writer transaction.
 */
package com.sendbird.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.UserMessage;
import com.sendbird.android.log.Logger;
import com.sendbird.android.log.Tag;

import java.util.List;

public final class MessageDaoImpl extends ContentProvider<BaseMessage> implements MessageDao {
    private static final String MESSAGE_TABLE = "sendbird_message_table";

    private static final String COLUMN_CHANNEL_URL = "channel_url";
    private static final String COLUMN_MESSAGE_ID = "message_id";
    private static final String COLUMN_REQUEST_ID = "request_id";
    private static final String COLUMN_CREATED_AT = "created_at";
    private static final String COLUMN_UPDATED_AT = "updated_at";
    private static final String COLUMN_SENDING_STATUS = "sending_status";
    private static final String COLUMN_CUSTOM_TYPE = "custom_type";
    private static final String COLUMN_SENDER_USER_ID = "sender_user_id";

    private static final String COLUMN_MESSAGE_TYPE = "message_type";

    private static final String COLUMN_PARENT_MESSAGE_ID = "parent_message_id";
    private static final String COLUMN_IS_SENT_FROM_THREAD = "is_sent_from_thread";

    private static final String MESSAGE_SERIALIZED_DATA_COLUMN = "serialized_data";

    private static final String[] MESSAGE_COLUMNS = new String[] {
            COLUMN_CHANNEL_URL,
            COLUMN_MESSAGE_ID,
            COLUMN_REQUEST_ID,
            COLUMN_CREATED_AT,
            COLUMN_UPDATED_AT,
            COLUMN_SENDING_STATUS,
            COLUMN_CUSTOM_TYPE,
            COLUMN_SENDER_USER_ID,
            COLUMN_MESSAGE_TYPE,
            COLUMN_PARENT_MESSAGE_ID,
            COLUMN_IS_SENT_FROM_THREAD,
            MESSAGE_SERIALIZED_DATA_COLUMN
    };

    /**
     * message_id is an INTEGER PRIMARY KEY, so a second insert with the same id fails, which
     * upsert relies on to switch to an update.
     */
    public static String MESSAGE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + MESSAGE_TABLE + " " +
            "(" + COLUMN_CHANNEL_URL + " TEXT, " +
            COLUMN_MESSAGE_ID + " INTEGER PRIMARY KEY, " +
            COLUMN_REQUEST_ID + " INTEGER, " +
            COLUMN_CREATED_AT + " INTEGER, "+
            COLUMN_UPDATED_AT + " INTEGER DEFAULT 0, " +
            COLUMN_SENDING_STATUS + " TEXT DEFAULT 'none', " +
            COLUMN_CUSTOM_TYPE + " TEXT, " +
            COLUMN_SENDER_USER_ID + " TEXT, " +
            COLUMN_MESSAGE_TYPE + " TEXT, " +
            COLUMN_PARENT_MESSAGE_ID + " INTEGER DEFAULT 0, " +
            COLUMN_IS_SENT_FROM_THREAD + " INTEGER DEFAULT 0, " +
            MESSAGE_SERIALIZED_DATA_COLUMN + " BLOB)";

    public MessageDaoImpl(SQLiteDatabase writer, SQLiteDatabase reader) {
        super(writer, reader);
    }

    @Override
    protected BaseMessage cursorToEntity(Cursor cursor) {
        // Only serialized_data is read, so get must project it; the other columns are not used to
        // rebuild a message.
        byte[] data = cursor.getBlob(cursor.getColumnIndex(MESSAGE_SERIALIZED_DATA_COLUMN));
        return BaseMessage.buildFromSerializedData(data);
    }

    @Override
    protected ContentValues toContentValues(BaseMessage message) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_CHANNEL_URL, message.getChannelUrl());
        contentValues.put(COLUMN_MESSAGE_ID, message.getMessageId());
        contentValues.put(COLUMN_REQUEST_ID, message.getRequestId());
        contentValues.put(COLUMN_CREATED_AT, message.getCreatedAt());
        contentValues.put(COLUMN_UPDATED_AT, message.getUpdatedAt());
        contentValues.put(COLUMN_SENDING_STATUS, message.getSendingStatus().getValue());
        contentValues.put(COLUMN_CUSTOM_TYPE, message.getCustomType());
        // A message without a sender is stored with an empty sender id rather than null.
        contentValues.put(COLUMN_SENDER_USER_ID, message.getSender() != null ? message.getSender().getUserId() : "");
        contentValues.put(COLUMN_MESSAGE_TYPE, getMessgaeType(message));
        contentValues.put(COLUMN_PARENT_MESSAGE_ID, message.getParentMessageId());
        // This column is written as 0 for every message.
        contentValues.put(COLUMN_IS_SENT_FROM_THREAD, 0);
        contentValues.put(MESSAGE_SERIALIZED_DATA_COLUMN, message.serialize());

        return contentValues;
    }

    /**
     * UserMessage maps to the USER filter value and FileMessage to FILE; any other message type is
     * stored as ADMIN.
     */
    private String getMessgaeType(BaseMessage message) {
        if (message instanceof UserMessage) {
            return BaseChannel.MessageTypeFilter.USER.value();
        } else if (message instanceof FileMessage) {
            return BaseChannel.MessageTypeFilter.FILE.value();
        }

        return BaseChannel.MessageTypeFilter.ADMIN.value();
    }

    @Override
    public int clear() {
        Logger.dt(Tag.DB, ">> MessageDaoImple::clear()");
        // A null where clause removes every message row and returns how many were removed.
        return delete(MESSAGE_TABLE, null, null);
    }

    @Override
    public int deleteAll(String channelUrl) {
        Logger.dt(Tag.DB, ">> MessageDaoImple::deleteAll(), channelUrl=%s", channelUrl);
        // Removes every message whose channel_url matches, returning the number of rows removed.
        return delete(MESSAGE_TABLE, COLUMN_CHANNEL_URL + " = ?", new String[]{channelUrl});
    }

    @Override
    public int deleteAll(List<String> channelUrls) {
        Logger.dt(Tag.DB, ">> MessageDaoImple::deleteAll(), channelUrl size=%s", channelUrls.size());
        // Counts channels that lost at least one message, not messages: for URLs a and b where a
        // had five stored messages and b none, the result is 1.
        int rowsEffected = 0;
        try {
            // All per-channel deletes share one writer transaction, so a failure rolls back the
            // channels already cleared.
            getWriter().beginTransaction();
            for (String channelUrl : channelUrls) {
                if (deleteAll(channelUrl) > 0) {
                    rowsEffected++;
                }
            }

            getWriter().setTransactionSuccessful();
        } finally {
            getWriter().endTransaction();
        }

        return rowsEffected;
    }

    @Override
    public int deleteAllByIds(List<Long> messagesIds) {
        Logger.dt(Tag.DB, ">> MessageDaoImple::deleteAll(), size=%s", messagesIds.size());

        int rowsEffected = 0;

        // An empty list returns 0 at once.
        if (messagesIds.isEmpty()) {
            return rowsEffected;
        }

        // Each id is deleted with its own statement and no transaction is opened here; the count
        // is the number of ids that matched a row, at most one each since message_id is the
        // primary key.
        for (Long id : messagesIds) {
            if (super.delete(MESSAGE_TABLE, COLUMN_MESSAGE_ID + "=" + id.longValue(), null) > 0) {
                rowsEffected++;
            }
        }

        return rowsEffected;
    }

    @Override
    public int deleteAllBefore(String channelUrl, long ts) {
        // The bound is inclusive: with ts 500, messages in that channel created at 500 or earlier
        // are removed, and one created at 501 is kept.
        return delete(MESSAGE_TABLE, COLUMN_CHANNEL_URL + " =? AND " + COLUMN_CREATED_AT + " <= ?", new String[]{channelUrl, String.valueOf(ts)});
    }

    @Override
    public int delete(long messageId) {
        return delete(MESSAGE_TABLE, COLUMN_MESSAGE_ID + " = ?", new String[]{String.valueOf(messageId)});
    }

    @Override
    public long upsert(BaseMessage message) {
        Logger.dt(Tag.DB, ">> MessageDaoImple::upsert()");
        final ContentValues values = toContentValues(message);

        try {
            // A new message id inserts and returns what insertOrThrow reports.
            return super.insertOrThrow(MESSAGE_TABLE, values);
        } catch (SQLException e) {
            // An existing id raises SQLException, which turns the write into an update guarded by
            // updated_at: if the stored row has updated_at 100 and the message has 150 the row is
            // replaced, but if the stored row has 200 it stays as is and the update matches
            // nothing. The value returned here is the update's result, not a row id.
            return super.update(MESSAGE_TABLE, values, COLUMN_UPDATED_AT + " <= ? AND " + COLUMN_MESSAGE_ID + " = ?", new String[]{String.valueOf(message.getUpdatedAt()), String.valueOf(message.getMessageId())});
        }
    }

    @Override
    public boolean upsertAll(List<BaseMessage> messages) {
        // An empty list returns false without opening a transaction; otherwise true is returned
        // once the batch commits.
        if (messages.isEmpty()) {
            return false;
        }

        Logger.dt(Tag.DB, ">> MessageDaoImple::upsertAll()");
        // One writer transaction covers every upsert; if one throws past upsert's own catch, the
        // whole batch is rolled back.
        getWriter().beginTransaction();
        try {
            for (BaseMessage message : messages) {
                upsert(message);
            }

            getWriter().setTransactionSuccessful();
        } finally {
            getWriter().endTransaction();
        }

        return true;
    }

    @Override
    public BaseMessage get(long messageId) {
        Logger.dt(Tag.DB, ">> MessageDaoImple::getMessage()");

        Cursor cursor = null;
        try {
            // Looks up the row with the given id, projecting only the blob that cursorToEntity
            // needs; no matching row yields null.
            cursor = query(MESSAGE_TABLE,
                    new String[]{MESSAGE_SERIALIZED_DATA_COLUMN},
                    COLUMN_MESSAGE_ID + " = ?",
                    new String[]{String.valueOf(messageId)},
                    null
            );

            if (null != cursor && cursor.getCount() != 0) {
                cursor.moveToFirst();

                BaseMessage baseMessage = cursorToEntity(cursor);
                return baseMessage;
            } else {
                return null;
            }
        } finally {
            // The cursor is closed on both the found and the not-found paths.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
