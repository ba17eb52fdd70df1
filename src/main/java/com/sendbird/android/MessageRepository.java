/*
 * Reads one message by id from local storage through MessageDataSource's singleton.
 */
package com.sendbird.android;

class MessageRepository {
    static BaseMessage loadMessageFromCache(long messageId) {
        return MessageDataSource.getInstance().getMessage(messageId);
    }
}
