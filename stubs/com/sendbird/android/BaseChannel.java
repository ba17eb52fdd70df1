/*
 * Stand-in for the Sendbird chat SDK v3 (not served): what every channel has (url, name, cover, custom type,
 * metadata and its cached copy), its JSON form and serialisation, and the dirty flag the project's cache reads.
 */
package com.sendbird.android;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.shadow.com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds channel fields and cached metadata, filled from JSON by apply and written back by
 * toJsonTree for serialize; buildFromSerializedData makes a group channel when the JSON marks it
 * so, and an open channel otherwise. Unlike Sendbird's BaseChannel, it keeps no channel data
 * string.
 */
public abstract class BaseChannel {
    public enum ChannelType { OPEN, GROUP }

    public enum MessageTypeFilter {
        ALL(""), USER("MESG"), FILE("FILE"), ADMIN("ADMM");

        private final String value;

        MessageTypeFilter(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    public interface MetaDataHandler {
        void onResult(Map<String, String> map, SendBirdException e);
    }

    private String url;
    private String name;
    private String coverUrl;
    private String customType;
    private long createdAt;
    private boolean dirty;
    private final Map<String, String> cachedMetaData = new LinkedHashMap<>();

    BaseChannel(JsonElement element) {
        update(element);
    }

    void update(JsonElement element) {
        apply((JsonObject) element.unwrap());
    }

    void apply(JsonObject json) {
        url = json.get("channel_url").getAsString();
        name = text(json, "name");
        coverUrl = text(json, "cover_url");
        customType = text(json, "custom_type");
        createdAt = json.has("created_at") ? json.get("created_at").getAsLong() : 0L;
        if (json.has("metadata")) {
            synchronized (cachedMetaData) {
                cachedMetaData.clear();
                for (Map.Entry<String, com.google.gson.JsonElement> e : json.getAsJsonObject("metadata").entrySet()) {
                    cachedMetaData.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }

    JsonObject toJsonTree() {
        JsonObject json = new JsonObject();
        json.addProperty("channel_url", url);
        json.addProperty("name", name);
        json.addProperty("cover_url", coverUrl);
        json.addProperty("custom_type", customType);
        json.addProperty("created_at", createdAt);
        JsonObject metaData = new JsonObject();
        for (Map.Entry<String, String> e : getCachedMetaData().entrySet()) metaData.addProperty(e.getKey(), e.getValue());
        json.add("metadata", metaData);
        return json;
    }

    public byte[] serialize() {
        return toJsonTree().toString().getBytes(StandardCharsets.UTF_8);
    }

    public static BaseChannel buildFromSerializedData(byte[] data) {
        if (data == null) return null;
        JsonObject json = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement element = JsonElement.wrap(json);
        return "group".equals(text(json, "channel_type")) ? new GroupChannel(element) : new OpenChannel(element);
    }

    boolean isLocalCachingSupported() {
        return false;
    }

    boolean isDirty() {
        return dirty;
    }

    void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCustomType() {
        return customType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void getAllMetaData(MetaDataHandler handler) {
        getMetaData(null, handler);
    }

    /** Fetches the given keys (all when null) and keeps them in the cached metadata. */
    public void getMetaData(Collection<String> keys, MetaDataHandler handler) {
        SendBird.request((service, me) -> service.metaData(url, me, keys), (map, e) -> {
            if (map != null) {
                synchronized (cachedMetaData) {
                    cachedMetaData.putAll(map);
                }
            }
            handler.onResult(map, e);
        });
    }

    public Map<String, String> getCachedMetaData() {
        synchronized (cachedMetaData) {
            return new LinkedHashMap<>(cachedMetaData);
        }
    }

    static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
