/*
 * Stand-in for the Sendbird chat SDK v3 (not served): a message carrying a file (its url, name and MIME type).
 */
package com.sendbird.android;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * A file message built from JSON or, while pending, from send params; its size goes into its JSON
 * form, but unlike Sendbird's FileMessage there is no getSize.
 */
public class FileMessage extends BaseMessage {
    private final String url;
    private final String name;
    private final String type;
    private final long size;

    FileMessage(JsonObject json) {
        super(json);
        url = BaseChannel.text(json, "url");
        name = BaseChannel.text(json, "name");
        type = BaseChannel.text(json, "file_type");
        size = json.has("size") ? json.get("size").getAsLong() : 0L;
    }

    static FileMessage pending(String channelUrl, FileMessageParams params, User sender) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "FILE");
        json.addProperty("request_id", UUID.randomUUID().toString());
        json.addProperty("channel_url", channelUrl);
        json.addProperty("created_at", System.currentTimeMillis());
        json.addProperty("name", params.getFileName());
        json.addProperty("file_type", params.getMimeType());
        json.addProperty("size", params.getFileSize());
        json.addProperty("data", params.getData());
        if (sender != null) json.add("user", sender.toJson());
        json.addProperty("request_state", SendingStatus.PENDING.getValue());
        return new FileMessage(json);
    }

    @Override
    String type() {
        return BaseChannel.MessageTypeFilter.FILE.value();
    }

    @Override
    JsonObject toJsonTree() {
        JsonObject json = super.toJsonTree();
        json.addProperty("url", url);
        json.addProperty("name", name);
        json.addProperty("file_type", type);
        json.addProperty("size", size);
        return json;
    }

    @Override
    public String getMessage() {
        return "";
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
