/*
 * Stand-in for the Sendbird chat SDK v3 (not served): what every message has (channel, id, times, request id, custom
 * type, data, sender, meta arrays, sending status, reactions and thread info the project's cache applies), its JSON
 * form and its serialisation.
 */
package com.sendbird.android;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseMessage {
    public enum SendingStatus {
        NONE("none"), PENDING("pending"), FAILED("failed"), SUCCEEDED("succeeded"), CANCELED("canceled");

        private final String value;

        SendingStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        static SendingStatus from(String value) {
            for (SendingStatus status : values()) {
                if (status.value.equals(value)) return status;
            }
            return NONE;
        }
    }

    private final String channelUrl;
    private final long messageId;
    private final long createdAt;
    private final long updatedAt;
    final String requestId;
    private final String customType;
    private final String data;
    private final User sender;
    private final List<MessageMetaArray> metaArrays = new ArrayList<>();
    private final SendingStatus sendingStatus;
    private final long parentMessageId;
    private final Map<String, Set<String>> reactions = new LinkedHashMap<>();
    private long reactionsUpdatedAt;
    private int threadReplyCount;
    private long threadLastRepliedAt;
    private long threadUpdatedAt;

    public BaseMessage(String channelUrl, long messageId, long createdAt) {
        this.channelUrl = channelUrl;
        this.messageId = messageId;
        this.createdAt = createdAt;
        this.updatedAt = 0L;
        this.requestId = "";
        this.customType = "";
        this.data = "";
        this.sender = null;
        this.sendingStatus = SendingStatus.NONE;
        this.parentMessageId = 0L;
    }

    BaseMessage(JsonObject json) {
        channelUrl = BaseChannel.text(json, "channel_url");
        messageId = number(json, "message_id");
        createdAt = number(json, "created_at");
        updatedAt = number(json, "updated_at");
        requestId = BaseChannel.text(json, "request_id");
        customType = BaseChannel.text(json, "custom_type");
        data = BaseChannel.text(json, "data");
        sender = json.has("user") ? new User(json.getAsJsonObject("user")) : null;
        if (json.has("sorted_metaarray")) {
            for (JsonElement e : json.getAsJsonArray("sorted_metaarray")) {
                JsonObject metaArray = e.getAsJsonObject();
                List<String> value = new ArrayList<>();
                for (JsonElement v : metaArray.getAsJsonArray("value")) value.add(v.getAsString());
                metaArrays.add(new MessageMetaArray(metaArray.get("key").getAsString(), value));
            }
        }
        sendingStatus = json.has("request_state") ? SendingStatus.from(json.get("request_state").getAsString())
                : SendingStatus.SUCCEEDED;
        parentMessageId = number(json, "parent_message_id");
        if (json.has("reactions")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("reactions").entrySet()) {
                Set<String> users = new LinkedHashSet<>();
                for (JsonElement u : e.getValue().getAsJsonArray()) users.add(u.getAsString());
                reactions.put(e.getKey(), users);
            }
        }
        reactionsUpdatedAt = number(json, "reactions_updated_at");
        if (json.has("thread_info")) {
            JsonObject thread = json.getAsJsonObject("thread_info");
            threadReplyCount = (int) number(thread, "reply_count");
            threadLastRepliedAt = number(thread, "last_replied_at");
            threadUpdatedAt = number(thread, "updated_at");
        }
    }

    /** A user or file message from its JSON; null for anything else. */
    static BaseMessage fromJson(JsonObject json) {
        String type = BaseChannel.text(json, "type");
        if ("MESG".equals(type)) return new UserMessage(json);
        if ("FILE".equals(type)) return new FileMessage(json);
        // Admin messages, and any other type, give null in this stub, whereas Sendbird's SDK
        // builds an AdminMessage for admin messages; withStatus and buildFromSerializedData
        // inherit this null.
        return null;
    }

    String type() {
        return BaseChannel.MessageTypeFilter.ADMIN.value();
    }

    JsonObject toJsonTree() {
        JsonObject json = new JsonObject();
        json.addProperty("type", type());
        json.addProperty("message_id", messageId);
        json.addProperty("request_id", getRequestId());
        json.addProperty("channel_url", channelUrl);
        json.addProperty("created_at", createdAt);
        json.addProperty("updated_at", updatedAt);
        json.addProperty("custom_type", customType);
        json.addProperty("data", data);
        if (sender != null) json.add("user", sender.toJson());
        JsonArray list = new JsonArray();
        for (MessageMetaArray metaArray : metaArrays) {
            JsonObject o = new JsonObject();
            o.addProperty("key", metaArray.getKey());
            JsonArray value = new JsonArray();
            for (String v : metaArray.getValue()) value.add(v);
            o.add("value", value);
            list.add(o);
        }
        json.add("sorted_metaarray", list);
        json.addProperty("request_state", sendingStatus.getValue());
        json.addProperty("parent_message_id", parentMessageId);
        JsonObject reactionsJson = new JsonObject();
        for (Map.Entry<String, Set<String>> e : reactions.entrySet()) {
            JsonArray users = new JsonArray();
            for (String u : e.getValue()) users.add(u);
            reactionsJson.add(e.getKey(), users);
        }
        json.add("reactions", reactionsJson);
        json.addProperty("reactions_updated_at", reactionsUpdatedAt);
        JsonObject thread = new JsonObject();
        thread.addProperty("reply_count", threadReplyCount);
        thread.addProperty("last_replied_at", threadLastRepliedAt);
        thread.addProperty("updated_at", threadUpdatedAt);
        json.add("thread_info", thread);
        return json;
    }

    com.sendbird.android.shadow.com.google.gson.JsonObject toJson() {
        return new com.sendbird.android.shadow.com.google.gson.JsonObject(toJsonTree());
    }

    /** A copy of this message with another sending status. */
    BaseMessage withStatus(SendingStatus status) {
        JsonObject json = toJsonTree();
        json.addProperty("request_state", status.getValue());
        return fromJson(json);
    }

    public byte[] serialize() {
        return toJsonTree().toString().getBytes(StandardCharsets.UTF_8);
    }

    public static BaseMessage buildFromSerializedData(byte[] data) {
        if (data == null) return null;
        return fromJson(JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** Adds or removes one user's reaction; false when the event is older than the reactions or changes nothing. */
    boolean applyReactionEvent(ReactionEvent event) {
        if (event.getMessageId() != messageId || event.updatedAt < reactionsUpdatedAt) return false;
        Set<String> users = reactions.computeIfAbsent(event.key, k -> new LinkedHashSet<>());
        boolean changed = event.added ? users.add(event.userId) : users.remove(event.userId);
        if (users.isEmpty()) reactions.remove(event.key);
        reactionsUpdatedAt = event.updatedAt;
        return changed;
    }

    /** Takes a newer reply count and last reply time; false when the event is for another message or older. */
    boolean applyThreadInfoUpdateEvent(ThreadInfoUpdateEvent event) {
        if (event.getTargetMessageId() != messageId || event.updatedAt <= threadUpdatedAt) return false;
        threadReplyCount = event.replyCount;
        threadLastRepliedAt = event.lastRepliedAt;
        threadUpdatedAt = event.updatedAt;
        return true;
    }

    public abstract String getMessage();

    public abstract String getRequestId();

    public String getChannelUrl() {
        return channelUrl;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getCustomType() {
        return customType;
    }

    public String getData() {
        return data;
    }

    public User getSender() {
        return sender;
    }

    public List<MessageMetaArray> getAllMetaArrays() {
        return Collections.unmodifiableList(metaArrays);
    }

    public SendingStatus getSendingStatus() {
        return sendingStatus;
    }

    public long getParentMessageId() {
        return parentMessageId;
    }

    private static long number(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsLong() : 0L;
    }
}
