/*
 * Stand-in for the hosted chat service behind the Sendbird SDK (not served): ours, in-process. It keeps users, group
 * channels with their members and metadata, messages, read and delivery receipts and typing state in memory, seeded
 * from the "conversations" of standin/seed.json on the class path, and tells its listeners (the SDK stand-in) what
 * changed. Channels and messages travel as JSON in the shape the SDK stand-in reads.
 */
package standin.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChatService {

    /** A request the service turns down, with the error code the SDK reports. */
    public static final class Refused extends RuntimeException {
        public final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public enum Event { MESSAGE_RECEIVED, MESSAGE_DELETED, TYPING, RECEIPTS }

    public interface Listener {
        void onEvent(Event event, String channelUrl, JsonObject payload);
    }

    private static final class Channel {
        final JsonObject info = new JsonObject();
        final List<String> members = new ArrayList<>();
        final Map<String, String> memberState = new HashMap<>();
        final Map<String, String> metaData = new LinkedHashMap<>();
        final List<JsonObject> messages = new ArrayList<>();
        final Map<String, Long> readAt = new HashMap<>();
        final Map<String, Long> deliveredAt = new HashMap<>();
        final Set<String> typing = new LinkedHashSet<>();
    }

    private static ChatService instance;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private final Set<String> online = new HashSet<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private long nextMessageId = 1;
    private File storage;

    /** Drops every change made since the seed: the next get() starts from standin/seed.json again. */
    public static synchronized void reset() {
        // All users, channels, messages and receipts live only in this process's memory, so
        // dropping the instance loses every change since the seed, unlike the hosted Sendbird
        // service, which keeps its data across client sessions.
        instance = null;
    }

    public static synchronized ChatService get() {
        if (instance == null) {
            instance = new ChatService();
            try (InputStream in = ChatService.class.getClassLoader().getResourceAsStream("standin/seed.json")) {
                if (in != null) {
                    instance.seed(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } catch (IOException e) {
                throw new IllegalStateException("standin/seed.json can't be read", e);
            }
        }
        return instance;
    }

    private void seed(JsonObject seed) {
        if (!seed.has("conversations")) return;
        for (JsonElement e : seed.getAsJsonArray("conversations")) {
            JsonObject conv = e.getAsJsonObject();
            Channel c = new Channel();
            String url = text(conv, "channelUrl");
            c.info.addProperty("channel_url", url);
            c.info.addProperty("name", text(conv, "name"));
            c.info.addProperty("cover_url", text(conv, "coverUrl"));
            c.info.addProperty("custom_type", text(conv, "customType"));
            c.info.addProperty("is_super", false);
            c.info.addProperty("is_public", false);
            c.info.addProperty("is_frozen", false);
            for (JsonElement m : array(conv, "members")) {
                JsonObject member = m.getAsJsonObject();
                String userId = text(member, "userId");
                JsonObject user = users.computeIfAbsent(userId, k -> new JsonObject());
                user.addProperty("user_id", userId);
                user.addProperty("nickname", text(member, "nickname"));
                user.addProperty("profile_url", text(member, "profileUrl"));
                user.addProperty("last_seen_at", number(member, "lastSeenAt"));
                if (member.has("accessToken")) user.addProperty("access_token", text(member, "accessToken"));
                c.members.add(userId);
                c.memberState.put(userId, member.has("state") ? text(member, "state") : "joined");
                c.readAt.put(userId, number(member, "lastReadAt"));
            }
            if (conv.has("metaData")) {
                for (Map.Entry<String, JsonElement> m : conv.getAsJsonObject("metaData").entrySet()) {
                    c.metaData.put(m.getKey(), m.getValue().getAsString());
                }
            }
            if (conv.has("jobAssignmentId") && !c.metaData.containsKey("assignment_ids")) {
                c.metaData.put("assignment_ids", text(conv, "jobAssignmentId"));
            }
            long createdAt = Long.MAX_VALUE;
            for (JsonElement m : array(conv, "messages")) {
                JsonObject seeded = m.getAsJsonObject();
                JsonObject message = new JsonObject();
                message.addProperty("type", "file".equals(text(seeded, "type")) ? "FILE" : "MESG");
                message.addProperty("message_id", number(seeded, "messageId"));
                message.addProperty("channel_url", url);
                message.addProperty("created_at", number(seeded, "createdAt"));
                message.addProperty("custom_type", text(seeded, "customType"));
                message.addProperty("data", text(seeded, "data"));
                message.addProperty("message", text(seeded, "message"));
                message.add("user", publicUser(text(seeded, "senderId")));
                if ("FILE".equals(message.get("type").getAsString())) {
                    message.addProperty("url", text(seeded, "url"));
                    message.addProperty("name", text(seeded, "name"));
                    message.addProperty("file_type", text(seeded, "fileType"));
                }
                JsonArray metaArrays = new JsonArray();
                if (seeded.has("metaArrays")) {
                    for (Map.Entry<String, JsonElement> a : seeded.getAsJsonObject("metaArrays").entrySet()) {
                        JsonObject metaArray = new JsonObject();
                        metaArray.addProperty("key", a.getKey());
                        metaArray.add("value", a.getValue().getAsJsonArray());
                        metaArrays.add(metaArray);
                    }
                }
                message.add("sorted_metaarray", metaArrays);
                c.messages.add(message);
                nextMessageId = Math.max(nextMessageId, number(seeded, "messageId") + 1);
                createdAt = Math.min(createdAt, number(seeded, "createdAt"));
            }
            c.messages.sort(Comparator.comparingLong(m -> m.get("created_at").getAsLong()));
            c.info.addProperty("created_at", conv.has("createdAt") ? number(conv, "createdAt")
                    : createdAt == Long.MAX_VALUE ? 0 : createdAt);
            channels.put(url, c);
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Opens a session for the user; a user with an access token must give it. Unknown users are created. */
    public synchronized JsonObject connect(String userId, String accessToken) {
        JsonObject user = users.get(userId);
        if (user != null && user.has("access_token") && !user.get("access_token").getAsString().equals(accessToken)) {
            throw new Refused(400302, "Invalid access token");
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("user_id", userId);
            user.addProperty("nickname", "");
            user.addProperty("profile_url", "");
            user.addProperty("last_seen_at", 0L);
            users.put(userId, user);
        }
        online.add(userId);
        long now = System.currentTimeMillis();
        for (Channel c : channels.values()) {
            if (c.members.contains(userId)) c.deliveredAt.put(userId, now);
        }
        return publicUser(userId);
    }

    public synchronized void disconnect(String userId) {
        if (online.remove(userId)) users.get(userId).addProperty("last_seen_at", System.currentTimeMillis());
    }

    public synchronized JsonObject updateUser(String userId, String nickname, String profileUrl) {
        JsonObject user = users.get(userId);
        if (nickname != null) user.addProperty("nickname", nickname);
        if (profileUrl != null) user.addProperty("profile_url", profileUrl);
        return publicUser(userId);
    }

    /** The channel as the given member sees it (unread count, own member state). */
    public synchronized JsonObject channel(String channelUrl, String userId) {
        return channelFor(memberChannel(channelUrl, userId), userId);
    }

    /** The user's channels, newest last message first, with the given custom types only when any are given. */
    public synchronized List<JsonObject> myChannels(String userId, Collection<String> customTypes, int offset, int limit) {
        List<Channel> mine = new ArrayList<>();
        for (Channel c : channels.values()) {
            if (!c.members.contains(userId)) continue;
            if (customTypes != null && !customTypes.isEmpty() && !customTypes.contains(c.info.get("custom_type").getAsString())) continue;
            mine.add(c);
        }
        mine.sort(Comparator.comparingLong(ChatService::lastActivity).reversed());
        List<JsonObject> page = new ArrayList<>();
        for (int i = offset; i < mine.size() && page.size() < limit; i++) page.add(channelFor(mine.get(i), userId));
        return page;
    }

    /**
     * Up to prevLimit messages before ts and nextLimit after it, oldest first; the one at ts counts as previous when
     * inclusive. Meta arrays only when asked for. Reading them delivers the channel's messages to the user.
     */
    public synchronized List<JsonObject> messages(String channelUrl, String userId, long ts, int prevLimit, int nextLimit,
                                                  boolean inclusive, boolean includeMetaArrays) {
        Channel c = memberChannel(channelUrl, userId);
        List<JsonObject> previous = new ArrayList<>();
        List<JsonObject> next = new ArrayList<>();
        for (JsonObject m : c.messages) {
            long createdAt = m.get("created_at").getAsLong();
            if (createdAt < ts || (inclusive && createdAt == ts)) previous.add(m);
            else if (createdAt > ts && next.size() < nextLimit) next.add(m);
        }
        List<JsonObject> result = new ArrayList<>(previous.subList(Math.max(0, previous.size() - prevLimit), previous.size()));
        result.addAll(next);
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject m : result) {
            JsonObject copy = m.deepCopy();
            if (!includeMetaArrays) copy.remove("sorted_metaarray");
            copies.add(copy);
        }
        c.deliveredAt.put(userId, System.currentTimeMillis());
        return copies;
    }

    /** Stores a message from a member (a file is kept in the service's storage) and tells the listeners. */
    public synchronized JsonObject send(String channelUrl, String userId, JsonObject message, File file) {
        Channel c = memberChannel(channelUrl, userId);
        if (c.info.get("is_frozen").getAsBoolean()) throw new Refused(900050, "Channel is frozen");
        JsonObject stored = message.deepCopy();
        long now = System.currentTimeMillis();
        long last = c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).get("created_at").getAsLong();
        long id = nextMessageId++;
        stored.addProperty("message_id", id);
        stored.addProperty("channel_url", channelUrl);
        stored.addProperty("created_at", Math.max(now, last + 1));
        stored.addProperty("updated_at", 0L);
        stored.add("user", publicUser(userId));
        stored.remove("request_state");
        if (file != null) {
            File kept = new File(storage(), id + "-" + file.getName());
            try {
                Files.copy(file.toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new Refused(800240, "File upload failed: " + e.getMessage());
            }
            // An attached file is copied into a local temporary directory and the message gets a
            // file: URI to that copy, whereas the Sendbird service hosts uploaded files itself and
            // hands back a URL on its own servers.
            stored.addProperty("url", kept.toURI().toString());
            stored.addProperty("size", kept.length());
        }
        c.messages.add(stored);
        c.typing.remove(userId);
        c.readAt.put(userId, stored.get("created_at").getAsLong());
        for (String member : c.members) {
            if (online.contains(member)) c.deliveredAt.put(member, now);
        }
        fire(Event.MESSAGE_RECEIVED, channelUrl, stored);
        return stored.deepCopy();
    }

    /** Removes a message its sender deletes. */
    public synchronized void delete(String channelUrl, String userId, long messageId) {
        Channel c = memberChannel(channelUrl, userId);
        JsonObject found = null;
        for (JsonObject m : c.messages) {
            if (m.get("message_id").getAsLong() == messageId) found = m;
        }
        if (found == null) throw new Refused(400201, "Message not found");
        if (!userId.equals(found.getAsJsonObject("user").get("user_id").getAsString())) {
            throw new Refused(400108, "Not authorized to delete this message");
        }
        c.messages.remove(found);
        JsonObject payload = new JsonObject();
        payload.addProperty("message_id", messageId);
        fire(Event.MESSAGE_DELETED, channelUrl, payload);
    }

    public synchronized void markAsRead(String channelUrl, String userId) {
        Channel c = memberChannel(channelUrl, userId);
        long now = System.currentTimeMillis();
        c.readAt.put(userId, Math.max(now, lastActivity(c)));
        c.deliveredAt.put(userId, now);
        fire(Event.RECEIPTS, channelUrl, new JsonObject());
    }

    public synchronized void typing(String channelUrl, String userId, boolean typing) {
        Channel c = memberChannel(channelUrl, userId);
        boolean changed = typing ? c.typing.add(userId) : c.typing.remove(userId);
        if (!changed) return;
        JsonObject payload = new JsonObject();
        payload.addProperty("user_id", userId);
        JsonArray users = new JsonArray();
        for (String typingUser : c.typing) users.add(publicUser(typingUser));
        payload.add("typing", users);
        fire(Event.TYPING, channelUrl, payload);
    }

    /** The channel's metadata, only the given keys when keys isn't null. */
    public synchronized Map<String, String> metaData(String channelUrl, String userId, Collection<String> keys) {
        Map<String, String> result = new LinkedHashMap<>(memberChannel(channelUrl, userId).metaData);
        if (keys != null) result.keySet().retainAll(keys);
        return result;
    }

    private Channel memberChannel(String channelUrl, String userId) {
        Channel c = channels.get(channelUrl);
        if (c == null) throw new Refused(400201, "Channel not found: " + channelUrl);
        if (!c.members.contains(userId)) throw new Refused(900020, "Not a member of the channel");
        return c;
    }

    private JsonObject channelFor(Channel c, String userId) {
        JsonObject json = c.info.deepCopy();
        json.addProperty("channel_type", "group");
        JsonArray members = new JsonArray();
        JsonObject read = new JsonObject();
        JsonObject delivered = new JsonObject();
        for (String member : c.members) {
            JsonObject m = publicUser(member);
            m.addProperty("state", c.memberState.get(member));
            members.add(m);
            long readAt = c.readAt.getOrDefault(member, 0L);
            read.addProperty(member, readAt);
            delivered.addProperty(member, Math.max(readAt, c.deliveredAt.getOrDefault(member, 0L)));
        }
        json.add("members", members);
        json.addProperty("member_count", c.members.size());
        json.addProperty("my_member_state", c.memberState.get(userId));
        json.add("read_receipt", read);
        json.add("delivery_receipt", delivered);
        JsonObject metaData = new JsonObject();
        for (Map.Entry<String, String> m : c.metaData.entrySet()) metaData.addProperty(m.getKey(), m.getValue());
        json.add("metadata", metaData);
        int unread = 0;
        long readAt = c.readAt.getOrDefault(userId, 0L);
        for (JsonObject m : c.messages) {
            if (m.get("created_at").getAsLong() > readAt && !userId.equals(m.getAsJsonObject("user").get("user_id").getAsString())) {
                unread++;
            }
        }
        json.addProperty("unread_message_count", unread);
        // The mention count is always 0 here, while the Sendbird service counts the unread
        // messages that mention the user.
        json.addProperty("unread_mention_count", 0);
        if (!c.messages.isEmpty()) json.add("last_message", c.messages.get(c.messages.size() - 1).deepCopy());
        return json;
    }

    private JsonObject publicUser(String userId) {
        JsonObject user = new JsonObject();
        JsonObject known = users.get(userId);
        user.addProperty("user_id", userId);
        user.addProperty("nickname", known == null ? "" : known.get("nickname").getAsString());
        user.addProperty("profile_url", known == null ? "" : known.get("profile_url").getAsString());
        user.addProperty("is_online", online.contains(userId));
        user.addProperty("last_seen_at", known == null || online.contains(userId) ? 0 : known.get("last_seen_at").getAsLong());
        return user;
    }

    private static long lastActivity(Channel c) {
        return c.messages.isEmpty() ? c.info.get("created_at").getAsLong()
                : c.messages.get(c.messages.size() - 1).get("created_at").getAsLong();
    }

    private void fire(Event event, String channelUrl, JsonObject payload) {
        // Listeners are called at once on the calling thread, still inside the synchronized method
        // that made the change, while the Sendbird service pushes events to connected clients over
        // its WebSocket connection.
        for (Listener listener : listeners) listener.onEvent(event, channelUrl, payload.deepCopy());
    }

    private File storage() {
        if (storage == null) {
            try {
                storage = Files.createTempDirectory("standin-chat-files").toFile();
            } catch (IOException e) {
                throw new Refused(800240, "No file storage: " + e.getMessage());
            }
        }
        return storage;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0L;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }
}
