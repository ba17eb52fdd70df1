/*
 * Builds the messages tracking context from a conversation or from raw ids, skipping any null user
 * or site id and always setting a message group id, which defaults to 0.
 */
package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.pojo.Conversation;

public class MessagesContext extends EventContext {

    public static final String SCHEMA_NAME = "iglu:au.com.hipagesgroup.hip/messages/jsonschema/1-0-0";
    public static final String KEY_CONSUMER_USER_ID = "consumer_user_id";
    public static final String KEY_SITE_ID = "site_id";
    public static final String KEY_MESSAGE_GROUP_ID = "message_group_id";

    public MessagesContext(Conversation conversation) {
        super(SCHEMA_NAME);

        if (conversation.getContactId() != null) {
            putProperty(KEY_CONSUMER_USER_ID, conversation.getContactId());
        }
        if (conversation.getSiteId() != null) {
            putProperty(KEY_SITE_ID, conversation.getSiteId());
        }

        putProperty(KEY_MESSAGE_GROUP_ID, 0);
    }

    public MessagesContext(Integer siteId, Integer consumerUserId) {
        super(SCHEMA_NAME);

        // Null ids leave their key out rather than storing null.
        if (consumerUserId != null) {
            putProperty(KEY_CONSUMER_USER_ID, consumerUserId);
        }
        if (siteId != null) {
            putProperty(KEY_SITE_ID, siteId);
        }

        putProperty(KEY_MESSAGE_GROUP_ID, 0);
    }

    public MessagesContext(Integer siteId, Integer consumerUserId, int groupId) {
        // Delegates to the two-argument constructor, which writes group 0, then overwrites that
        // key, so MessagesContext(5, 7, 3) ends with message_group_id 3.
        this(siteId, consumerUserId);

        putProperty(KEY_MESSAGE_GROUP_ID, groupId);
    }
}
