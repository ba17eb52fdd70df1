/*
 * Stand-in for the Sendbird chat SDK v3 (not served): the local cache database. It opens one SQLite file with the
 * tables of the project's GroupChannelDaoImpl and MessageDaoImpl and hands out those DAOs.
 */
package com.sendbird.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sendbird.android.db.GroupChannelDao;
import com.sendbird.android.db.GroupChannelDaoImpl;
import com.sendbird.android.db.MessageDao;
import com.sendbird.android.db.MessageDaoImpl;

final class DB {
    private static final DB INSTANCE = new DB();

    private SQLiteDatabase database;
    private GroupChannelDao channelDao;
    private MessageDao messageDao;

    static DB getDB() {
        return INSTANCE;
    }

    synchronized void open(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "sendbird_master.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(GroupChannelDaoImpl.CHANNEL_TABLE_CREATE);
                db.execSQL(MessageDaoImpl.MESSAGE_TABLE_CREATE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        database = helper.getWritableDatabase();
        channelDao = new GroupChannelDaoImpl(database, database);
        messageDao = new MessageDaoImpl(database, database);
    }

    synchronized boolean isOpened() {
        return database != null && database.isOpen();
    }

    GroupChannelDao getChannelDao() {
        return channelDao;
    }

    MessageDao getMessageDao() {
        return messageDao;
    }
}
