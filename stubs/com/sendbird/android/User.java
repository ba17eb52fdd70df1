/*
 * Stand-in for the Sendbird chat SDK v3 (not served): a chat user as the in-process chat service describes it.
 */
package com.sendbird.android;

import com.google.gson.JsonObject;

public class User {
    public enum ConnectionStatus { NON_AVAILABLE, ONLINE, OFFLINE }

    private final String userId;
    private final String nickname;
    private final String profileUrl;
    private final boolean online;
    private final long lastSeenAt;

    User(JsonObject json) {
        userId = json.get("user_id").getAsString();
        nickname = json.has("nickname") ? json.get("nickname").getAsString() : "";
        profileUrl = json.has("profile_url") ? json.get("profile_url").getAsString() : "";
        online = json.has("is_online") && json.get("is_online").getAsBoolean();
        lastSeenAt = json.has("last_seen_at") ? json.get("last_seen_at").getAsLong() : 0L;
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", userId);
        json.addProperty("nickname", nickname);
        json.addProperty("profile_url", profileUrl);
        json.addProperty("is_online", online);
        json.addProperty("last_seen_at", lastSeenAt);
        return json;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public ConnectionStatus getConnectionStatus() {
        // This stub never gives NON_AVAILABLE: a missing is_online reads as OFFLINE, whereas the
        // SDK gives NON_AVAILABLE when the status is unknown.
        return online ? ConnectionStatus.ONLINE : ConnectionStatus.OFFLINE;
    }

    public long getLastSeenAt() {
        return lastSeenAt;
    }
}
