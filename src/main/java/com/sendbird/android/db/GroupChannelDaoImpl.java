/*
 * Persists group channels in a SQLite table with one row per channel URL, keeping a serialized
 * blob of the whole channel next to scalar columns used for ordering. Writes go through
 * toContentValues, which flattens a channel into those columns. Reads go back through
 * cursorToEntity, which rebuilds the channel from the blob alone. The writer and reader databases
 * given to the constructor are handed to the base class. The batch methods open transactions on
 * getWriter() so a batch commits whole or rolls back, while fetchAll wraps its read in a
 * transaction on getReader().
 */
package com.sendbird.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.log.Logger;
import com.sendbird.android.log.Tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class GroupChannelDaoImpl extends ContentProvider<GroupChannel> implements GroupChannelDao {

    private static final String CHANNEL_TABLE = "sendbird_channel_table";

    private static final String COLUMN_CHANNEL_URL = "channel_url";
    private static final String COLUMN_CHANNEL_NAME = "channel_name";
    private static final String COLUMN_CREATED_AT = "created_at";

    private static final String COLUMN_HAS_LAST_MESSAGE = "has_last_message";
    private static final String COLUMN_LAST_MESSAGE_TS = "last_message_ts";

    private static final String COLUMN_IS_FROZEN = "is_frozen";
    private static final String COLUMN_IS_SUPER = "is_super";
    private static final String COLUMN_IS_PUBLIC = "is_public";

    private static final String COLUMN_MEMBER_COUNT = "member_count";
    private static final String COLUMN_MEMBER_STATE = "member_state";

    private static final String CHANNEL_SERIALIZED_DATA_COLUMN = "serialized_data";
    private static final String COLUMN_CUSTOM_TYPE = "custom_type";

    /**
     * Lists the same twelve columns, in the same order, as CHANNEL_TABLE_CREATE.
     */
    private static final String[] CHANNEL_COLUMNS = new String[] {
            COLUMN_CHANNEL_URL,
            COLUMN_CREATED_AT,
            COLUMN_HAS_LAST_MESSAGE,
            COLUMN_IS_FROZEN,
            COLUMN_IS_SUPER,
            COLUMN_IS_PUBLIC,
            COLUMN_CUSTOM_TYPE,
            COLUMN_MEMBER_COUNT,
            COLUMN_MEMBER_STATE,
            COLUMN_CHANNEL_NAME,
            COLUMN_LAST_MESSAGE_TS,
            CHANNEL_SERIALIZED_DATA_COLUMN
    };

    /**
     * channel_url is the primary key, so the table holds at most one row per channel; the flag
     * columns default to 0 and are written as 1 or 0 by toContentValues.
     */
    public static String CHANNEL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + CHANNEL_TABLE + " " +
            "(" + COLUMN_CHANNEL_URL + " TEXT PRIMARY KEY, " +
            COLUMN_CREATED_AT + " INTEGER, " +
            COLUMN_HAS_LAST_MESSAGE + " INTEGER DEFAULT 0, " +
            COLUMN_IS_FROZEN + " INTEGER DEFAULT 0, " +
            COLUMN_IS_SUPER + " INTEGER DEFAULT 0, " +
            COLUMN_IS_PUBLIC + " INTEGER DEFAULT 0, " +
            COLUMN_CUSTOM_TYPE + " TEXT, " +
            COLUMN_MEMBER_COUNT + " INTEGER, " +
            COLUMN_MEMBER_STATE + " TEXT, " +
            COLUMN_CHANNEL_NAME + " TEXT, " +
            COLUMN_LAST_MESSAGE_TS + " INTEGER, " +
            CHANNEL_SERIALIZED_DATA_COLUMN + " BLOB)";


    public GroupChannelDaoImpl(SQLiteDatabase writer, SQLiteDatabase reader) {
        super(writer, reader);
    }

    @Override
    protected GroupChannel cursorToEntity(Cursor cursor) {
        // Only serialized_data is read, so every query feeding this method must include it in its
        // projection, as getLatestChannel and fetchAll do; the rebuilt channel is cast to
        // GroupChannel.
        return (GroupChannel) BaseChannel.buildFromSerializedData(cursor.getBlob(cursor.getColumnIndex(CHANNEL_SERIALIZED_DATA_COLUMN)));
    }

    @Override
    protected ContentValues toContentValues(GroupChannel channel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_CHANNEL_URL, channel.getUrl());
        contentValues.put(COLUMN_CREATED_AT, channel.getCreatedAt());

        // Booleans are stored as 1 or 0 so SQL can compare them; has_last_message is 1 exactly
        // when the channel carries a last message.
        contentValues.put(COLUMN_HAS_LAST_MESSAGE, channel.getLastMessage() != null ? 1 : 0);
        contentValues.put(COLUMN_IS_FROZEN, channel.isFrozen() ? 1 : 0);
        contentValues.put(COLUMN_IS_SUPER, channel.isSuper() ? 1 : 0);
        contentValues.put(COLUMN_IS_PUBLIC, channel.isPublic() ? 1 : 0);

        contentValues.put(COLUMN_CUSTOM_TYPE, channel.getCustomType());
        contentValues.put(COLUMN_MEMBER_COUNT, channel.getMemberCount());
        // Member state is stored as its string value to fit the TEXT column.
        contentValues.put(COLUMN_MEMBER_STATE, channel.getMyMemberState().getValue());
        contentValues.put(COLUMN_CHANNEL_NAME, channel.getName());

        // Falls back to the channel's creation time when there is no last message, so such
        // channels still get a place in the last_message_ts DESC ordering: a channel created at
        // 1000 with no message sorts as if its last message were at 1000, below one whose last
        // message is at 2000.
        contentValues.put(COLUMN_LAST_MESSAGE_TS, channel.getLastMessage() != null ? channel.getLastMessage().getCreatedAt() : channel.getCreatedAt());

        // The blob is what cursorToEntity reads back; the other columns are not used to rebuild
        // the channel.
        contentValues.put(CHANNEL_SERIALIZED_DATA_COLUMN, channel.serialize());
        return contentValues;
    }

    @Override
    public void clear() {
        // A null where clause and null arguments remove every row; the count is discarded.
        delete(CHANNEL_TABLE, null, null);
    }

    @Override
    public long upsert(GroupChannel channel) {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::upsert()");
        return super.upsert(CHANNEL_TABLE, toContentValues(channel));
    }

    @Override
    public long update(GroupChannel channel) {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::update()");
        // Matches the stored row by URL, the table's primary key.
        return super.update(CHANNEL_TABLE, toContentValues(channel), COLUMN_CHANNEL_URL + " = ?", new String[]{channel.getUrl()});
    }

    @Override
    public boolean upsertAll(Collection<GroupChannel> channels) {
        // An empty collection returns false without opening a transaction; otherwise true is
        // returned once every upsert has committed.
        if (channels.isEmpty()) {
            return false;
        }

        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::upsertAll()");
        // All upserts share one writer transaction: if any throws, endTransaction runs without
        // setTransactionSuccessful and every write in the batch is rolled back.
        getWriter().beginTransaction();
        try {
            for (GroupChannel channel : channels) {
                upsert(channel);
            }

            getWriter().setTransactionSuccessful();
        } finally {
            getWriter().endTransaction();
        }
        return true;
    }

    /**
     * Maps the query order to an ORDER BY clause; null or any order not listed falls back to
     * last_message_ts DESC, the same as LATEST_LAST_MESSAGE.
     */
    private String getOrderBy(GroupChannelListQuery.Order order) {
        if (order == GroupChannelListQuery.Order.LATEST_LAST_MESSAGE) {
            return COLUMN_LAST_MESSAGE_TS + " DESC";
        } else if (order == GroupChannelListQuery.Order.CHRONOLOGICAL) {
            return COLUMN_CREATED_AT + " DESC";
        } else if (order == GroupChannelListQuery.Order.CHANNEL_NAME_ALPHABETICAL) {
            return COLUMN_CHANNEL_NAME + " ASC";
        } else {
            return COLUMN_LAST_MESSAGE_TS + " DESC";
        }
    }

    @Override
    public GroupChannel getLatestChannel(GroupChannelListQuery.Order order) {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::getLatestChannel()");

        Cursor cursor = null;
        try {
            // Projects only serialized_data, which is all cursorToEntity needs, and sorts by
            // getOrderBy so the first row is the channel that ranks highest for the given order.
            cursor = query(CHANNEL_TABLE,
                    new String[]{CHANNEL_SERIALIZED_DATA_COLUMN},
                    null,
                    null,
                    getOrderBy(order),
                    "1"
            );

            if (null != cursor && cursor.getCount() != 0) {
                cursor.moveToFirst();

                return cursorToEntity(cursor);
            } else {
                // An empty table yields null.
                return null;
            }

        } finally {
            // The cursor is closed on every path, including the return of the rebuilt channel.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    public int deleteAll(List<String> channelUrls) {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::deleteAll(), size=%s", channelUrls.size());

        // Counts URLs for which a row was removed; since the URL is the primary key, each delete
        // removes at most one row.
        int rowsEffected = 0;

        if (channelUrls.isEmpty()) {
            return rowsEffected;
        }

        try {
            // Each per-URL delete runs inside one writer transaction, so a failure part way rolls
            // back the deletions already made.
            getWriter().beginTransaction();
            for (String channelUrl : channelUrls) {
                if (delete(channelUrl) > 0) {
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
    public List<GroupChannel> fetchAll() {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::fetchAll()");
        final List<GroupChannel> channels = new ArrayList<>();

        Cursor cursor = null;

        try {
            // The read runs inside a transaction on the reader database; the cursor is closed
            // before endTransaction in the finally block.
            getReader().beginTransaction();

            // No selection and no ordering, so every stored channel is returned in whatever order
            // SQLite yields.
            cursor = query(CHANNEL_TABLE,
                    new String[]{CHANNEL_SERIALIZED_DATA_COLUMN},
                    null,
                    null,
                    null
            );

            // An empty table leaves the list empty rather than returning null.
            if (null != cursor && cursor.getCount() != 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    GroupChannel channel = cursorToEntity(cursor);
                    channels.add(channel);

                    cursor.moveToNext();
                }

                getReader().setTransactionSuccessful();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            getReader().endTransaction();
        }

        return channels;
    }

    @Override
    public int delete(String channelUrl) {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::delete(), channelUrl=%s", channelUrl);

        // Binds the URL as an argument rather than splicing it into the where clause, and returns
        // the count the base delete reports.
        return super.delete(CHANNEL_TABLE, COLUMN_CHANNEL_URL + " = ?", new String[]{channelUrl});
    }
}
