/*
 * Stand-in for the Sendbird chat SDK v3 (not served): a message's new reply count and last reply time, as the
 * project's MessageDataSource applies it to a cached message.
 */
package com.sendbird.android;

public final class ThreadInfoUpdateEvent {
    final long targetMessageId;
    final int replyCount;
    final long lastRepliedAt;
    final long updatedAt;

    ThreadInfoUpdateEvent(long targetMessageId, int replyCount, long lastRepliedAt, long updatedAt) {
        this.targetMessageId = targetMessageId;
        this.replyCount = replyCount;
        this.lastRepliedAt = lastRepliedAt;
        this.updatedAt = updatedAt;
    }

    public long getTargetMessageId() {
        return targetMessageId;
    }
}
