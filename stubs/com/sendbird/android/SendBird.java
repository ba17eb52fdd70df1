/*
 * Stand-in for the Sendbird chat SDK v3 (com.sendbird.android, not served): the client of the in-process chat service
 * (standin.chat.ChatService). It connects one user, keeps the connection state and handlers, caches channels and
 * messages through the project's ChannelDataSource/MessageDataSource (a local SQLite cache when local caching is on),
 * and calls every handler on the main thread, as the SDK does.
 */
package com.sendbird.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.chat.ChatService;

public final class SendBird {
    /**
     * This stub has only OPEN and CLOSED; the SDK also reports CONNECTING while a connection is
     * being made.
     */
    public enum ConnectionState { OPEN, CLOSED }

    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public interface ConnectionHandler {
        void onReconnectStarted();

        void onReconnectSucceeded();

        void onReconnectFailed();
    }

    public interface UserInfoUpdateHandler {
        void onUpdated(SendBirdException e);
    }

    /** What happens in channels the current user is a member of, told by the service. */
    public abstract static class ChannelHandler {
        public abstract void onMessageReceived(BaseChannel channel, BaseMessage message);

        public void onMessageDeleted(BaseChannel channel, long msgId) {
        }

        public void onReadReceiptUpdated(GroupChannel channel) {
        }

        public void onTypingStatusUpdated(GroupChannel channel) {
        }
    }

    interface Request<T> {
        T run(ChatService service, String userId);
    }

    interface Result<T> {
        void done(T value, SendBirdException e);
    }

    private static volatile String appId;
    private static volatile boolean localCaching;
    private static volatile boolean autoBackgroundDetection = true;
    private static volatile User currentUser;
    private static volatile ConnectionState connectionState = ConnectionState.CLOSED;
    private static boolean listening;
    private static Handler mainThread;
    /**
     * These handlers are stored but never called, since this stub never loses or re-makes its
     * connection; the SDK calls them around its automatic reconnection.
     */
    private static final Map<String, ConnectionHandler> connectionHandlers = new ConcurrentHashMap<>();
    private static final Map<String, ChannelHandler> channelHandlers = new ConcurrentHashMap<>();
    /** Request ids of messages this client is sending: the service's echo of them isn't a received message. */
    static final Set<String> sending = ConcurrentHashMap.newKeySet();

    private SendBird() {
    }

    public static synchronized void init(String appId, Context context, boolean useLocalCaching) {
        SendBird.appId = appId;
        localCaching = useLocalCaching;
        if (useLocalCaching && !DB.getDB().isOpened()) {
            DB.getDB().open(context.getApplicationContext());
            ChannelDataSource.getInstance().loadAll();
        }
        if (!listening) {
            ChatService.get().addListener(SendBird::onServiceEvent);
            listening = true;
        }
    }

    static boolean isUsingLocalCaching() {
        return localCaching;
    }

    public static void connect(String userId, String accessToken, ConnectHandler handler) {
        SendBirdException error = null;
        if (appId == null || appId.isEmpty()) {
            error = new SendBirdException("SendBird instance hasn't been initialized.", 800100);
        } else {
            try {
                User previous = currentUser;
                if (previous != null && !previous.getUserId().equals(userId)) ChatService.get().disconnect(previous.getUserId());
                // Connecting blocks the calling thread until the service answers, and only the
                // handler is posted to the main thread; the SDK connects in the background and
                // returns at once.
                currentUser = new User(ChatService.get().connect(userId, accessToken));
                connectionState = ConnectionState.OPEN;
            } catch (ChatService.Refused r) {
                connectionState = ConnectionState.CLOSED;
                error = new SendBirdException(r.getMessage(), r.code);
            }
        }
        final User user = error == null ? currentUser : null;
        final SendBirdException e = error;
        runOnUiThread(() -> handler.onConnected(user, e));
    }

    public static void updateCurrentUserInfo(String nickname, String profileUrl, UserInfoUpdateHandler handler) {
        request((service, me) -> service.updateUser(me, nickname, profileUrl), (json, e) -> {
            if (e == null) currentUser = new User(json);
            handler.onUpdated(e);
        });
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static ConnectionState getConnectionState() {
        return connectionState;
    }

    public static void addConnectionHandler(String identifier, ConnectionHandler handler) {
        connectionHandlers.put(identifier, handler);
    }

    public static ConnectionHandler removeConnectionHandler(String identifier) {
        return connectionHandlers.remove(identifier);
    }

    public static void addChannelHandler(String identifier, ChannelHandler handler) {
        channelHandlers.put(identifier, handler);
    }

    public static ChannelHandler removeChannelHandler(String identifier) {
        return channelHandlers.remove(identifier);
    }

    public static void setAutoBackgroundDetection(boolean autoBackgroundDetection) {
        // The flag is only stored here; the SDK uses it to disconnect when the app goes to the
        // background and to reconnect when it returns.
        SendBird.autoBackgroundDetection = autoBackgroundDetection;
    }

    /** Runs a request against the service as the connected user, then hands its result or error on the main thread. */
    static <T> void request(Request<T> request, Result<T> result) {
        T value = null;
        SendBirdException error = null;
        User me = currentUser;
        if (connectionState != ConnectionState.OPEN || me == null) {
            error = new SendBirdException("Connection must be made before this request.", 800101);
        } else {
            try {
                // The request runs on the calling thread and blocks it, unlike the SDK, whose
                // requests go over the network in the background.
                value = request.run(ChatService.get(), me.getUserId());
            } catch (ChatService.Refused r) {
                error = new SendBirdException(r.getMessage(), r.code);
            }
        }
        final T v = value;
        final SendBirdException e = error;
        runOnUiThread(() -> result.done(v, e));
    }

    static synchronized void runOnUiThread(Runnable runnable) {
        if (mainThread == null) mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(runnable);
    }

    private static void onServiceEvent(ChatService.Event event, String channelUrl, JsonObject payload) {
        User me = currentUser;
        if (me == null || connectionState != ConnectionState.OPEN) return;
        if (event == ChatService.Event.MESSAGE_RECEIVED && payload.has("request_id")
                && sending.contains(payload.get("request_id").getAsString())) return;
        if (event == ChatService.Event.TYPING && me.getUserId().equals(payload.get("user_id").getAsString())) return;
        JsonObject channelJson;
        try {
            channelJson = ChatService.get().channel(channelUrl, me.getUserId());
        } catch (ChatService.Refused notMine) {
            return;
        }
        runOnUiThread(() -> {
            GroupChannel channel = GroupChannel.upsert(channelJson);
            BaseMessage message = null;
            long messageId = 0;
            if (event == ChatService.Event.MESSAGE_RECEIVED) {
                message = BaseMessage.fromJson(payload);
                MessageDataSource.getInstance().upsert(message);
            } else if (event == ChatService.Event.MESSAGE_DELETED) {
                messageId = payload.get("message_id").getAsLong();
                MessageDataSource.getInstance().delete(messageId);
            } else if (event == ChatService.Event.TYPING) {
                List<User> typing = new ArrayList<>();
                for (JsonElement user : payload.getAsJsonArray("typing")) {
                    if (!me.getUserId().equals(user.getAsJsonObject().get("user_id").getAsString())) {
                        typing.add(new User(user.getAsJsonObject()));
                    }
                }
                channel.setTypingMembers(typing);
            }
            for (ChannelHandler handler : channelHandlers.values()) {
                if (event == ChatService.Event.MESSAGE_RECEIVED) handler.onMessageReceived(channel, message);
                else if (event == ChatService.Event.MESSAGE_DELETED) handler.onMessageDeleted(channel, messageId);
                else if (event == ChatService.Event.TYPING) handler.onTypingStatusUpdated(channel);
                else handler.onReadReceiptUpdated(channel);
            }
        });
    }
}
