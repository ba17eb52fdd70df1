/*
 * Stand-in for the Sendbird chat SDK v3 (not served): one user's reaction added to or removed from a message, as the
 * project's MessageDataSource applies it to a cached message.
 */
package com.sendbird.android;

public final class ReactionEvent {
    final long messageId;
    final String key;
    final String userId;
    final boolean added;
    final long updatedAt;

    ReactionEvent(long messageId, String key, String userId, boolean added, long updatedAt) {
        this.messageId = messageId;
        this.key = key;
        this.userId = userId;
        this.added = added;
        this.updatedAt = updatedAt;
    }

    public long getMessageId() {
        return messageId;
    }
}
