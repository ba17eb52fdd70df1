/*
 * Stand-in for the Sendbird chat SDK v3 (not served): a text message.
 */
package com.sendbird.android;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * A text message built from JSON or, while pending, from send params; unlike Sendbird's
 * UserMessage, it keeps no translations.
 */
public class UserMessage extends BaseMessage {
    private final String message;

    UserMessage(JsonObject json) {
        super(json);
        message = BaseChannel.text(json, "message");
    }

    static UserMessage pending(String channelUrl, UserMessageParams params, User sender) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "MESG");
        json.addProperty("request_id", UUID.randomUUID().toString());
        json.addProperty("channel_url", channelUrl);
        json.addProperty("created_at", System.currentTimeMillis());
        json.addProperty("message", params.getMessage());
        json.addProperty("data", params.getData());
        if (sender != null) json.add("user", sender.toJson());
        json.addProperty("request_state", SendingStatus.PENDING.getValue());
        return new UserMessage(json);
    }

    @Override
    String type() {
        return BaseChannel.MessageTypeFilter.USER.value();
    }

    @Override
    JsonObject toJsonTree() {
        JsonObject json = super.toJsonTree();
        json.addProperty("message", message);
        return json;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }
}
