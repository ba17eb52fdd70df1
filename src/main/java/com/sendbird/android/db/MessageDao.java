/*
 * Declares the message store operations: whole-table, per-channel and by-id deletes, deletion up
 * to a creation time, single and batch upsert, and lookup by message id.
 */
package com.sendbird.android.db;

import com.sendbird.android.BaseMessage;

import java.util.List;

public interface MessageDao {
    int clear();
    int deleteAll(String channelUrl);
    int deleteAll(List<String> channelUrls);

    int deleteAllByIds(List<Long> messagesIds);

    int deleteAllBefore(String channelUrl, long ts);

    int delete(long messageId);

    long upsert(BaseMessage message);

    boolean upsertAll(List<BaseMessage> messages);

    BaseMessage get(long messageId);
}
