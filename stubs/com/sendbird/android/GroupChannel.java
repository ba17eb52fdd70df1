/*
 * Stand-in for the Sendbird chat SDK v3 (not served): a group channel of the in-process chat service, with its
 * members, last message, unread count, read/delivery receipts and typing members; it sends, resends and deletes
 * messages, reads them by timestamp, marks them read and reports typing. Instances come from the project's channel
 * cache (ChannelDataSource), so one channel is one object, updated by every fetch.
 */
package com.sendbird.android;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sendbird.android.shadow.com.google.gson.JsonElement;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChannel extends BaseChannel {
    public interface GroupChannelGetHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    public interface SendUserMessageHandler {
        void onSent(UserMessage message, SendBirdException e);
    }

    public interface SendFileMessageHandler {
        void onSent(FileMessage message, SendBirdException e);
    }

    public interface DeleteMessageHandler {
        void onResult(SendBirdException e);
    }

    public interface GetMessagesHandler {
        void onResult(List<BaseMessage> messages, SendBirdException e);
    }

    private List<Member> members;
    private BaseMessage lastMessage;
    private int unreadMessageCount;
    private int unreadMentionCount;
    private boolean isSuper;
    private boolean isPublic;
    private boolean isFrozen;
    private Member.MemberState myMemberState;
    private Map<String, Long> readReceipts;
    private Map<String, Long> deliveryReceipts;
    private volatile List<User> typingMembers;

    GroupChannel(JsonElement element) {
        super(element);
    }

    @Override
    void apply(JsonObject json) {
        super.apply(json);
        List<Member> list = new ArrayList<>();
        if (json.has("members")) {
            for (com.google.gson.JsonElement m : json.getAsJsonArray("members")) list.add(new Member(m.getAsJsonObject()));
        }
        members = list;
        // An admin last message becomes null here, since fromJson builds only user and file
        // messages; Sendbird's SDK gives an AdminMessage.
        lastMessage = json.has("last_message") ? BaseMessage.fromJson(json.getAsJsonObject("last_message")) : null;
        unreadMessageCount = json.has("unread_message_count") ? json.get("unread_message_count").getAsInt() : 0;
        unreadMentionCount = json.has("unread_mention_count") ? json.get("unread_mention_count").getAsInt() : 0;
        isSuper = json.has("is_super") && json.get("is_super").getAsBoolean();
        isPublic = json.has("is_public") && json.get("is_public").getAsBoolean();
        isFrozen = json.has("is_frozen") && json.get("is_frozen").getAsBoolean();
        myMemberState = Member.MemberState.from(text(json, "my_member_state"));
        readReceipts = receipts(json, "read_receipt");
        deliveryReceipts = receipts(json, "delivery_receipt");
    }

    @Override
    JsonObject toJsonTree() {
        JsonObject json = super.toJsonTree();
        json.addProperty("channel_type", "group");
        JsonArray list = new JsonArray();
        for (Member m : members) list.add(m.toJson());
        json.add("members", list);
        json.addProperty("member_count", members.size());
        if (lastMessage != null) json.add("last_message", lastMessage.toJsonTree());
        json.addProperty("unread_message_count", unreadMessageCount);
        json.addProperty("unread_mention_count", unreadMentionCount);
        json.addProperty("is_super", isSuper);
        json.addProperty("is_public", isPublic);
        json.addProperty("is_frozen", isFrozen);
        json.addProperty("my_member_state", myMemberState.getValue());
        JsonObject read = new JsonObject();
        readReceipts.forEach(read::addProperty);
        json.add("read_receipt", read);
        JsonObject delivered = new JsonObject();
        deliveryReceipts.forEach(delivered::addProperty);
        json.add("delivery_receipt", delivered);
        return json;
    }

    @Override
    boolean isLocalCachingSupported() {
        return true;
    }

    /** The cached instance for this channel, updated from the service's JSON. */
    static GroupChannel upsert(JsonObject json) {
        return (GroupChannel) ChannelDataSource.getInstance().upsert(ChannelType.GROUP, JsonElement.wrap(json), false);
    }

    public static void getChannel(String channelUrl, GroupChannelGetHandler handler) {
        SendBird.request((service, me) -> service.channel(channelUrl, me),
                (json, e) -> handler.onResult(e == null ? upsert(json) : null, e));
    }

    public static GroupChannelListQuery createMyGroupChannelListQuery() {
        return new GroupChannelListQuery();
    }

    public List<Member> getMembers() {
        return new ArrayList<>(members);
    }

    public int getMemberCount() {
        // This stub counts only the members list it parsed, while Sendbird reads the channel's
        // member_count, which can exceed that list in super group channels.
        return members.size();
    }

    public BaseMessage getLastMessage() {
        return lastMessage;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public int getUnreadMentionCount() {
        return unreadMentionCount;
    }

    public boolean isSuper() {
        return isSuper;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isFrozen() {
        return isFrozen;
    }

    public Member.MemberState getMyMemberState() {
        return myMemberState;
    }

    public List<User> getTypingMembers() {
        List<User> typing = typingMembers;
        return typing == null ? new ArrayList<>() : new ArrayList<>(typing);
    }

    void setTypingMembers(List<User> typing) {
        typingMembers = typing;
    }

    /** Members who have read the message; without includeAllMembers, not its sender nor the current user. */
    public List<Member> getReadMembers(BaseMessage message, boolean includeAllMembers) {
        List<Member> read = new ArrayList<>();
        for (Member m : members) {
            if (!includeAllMembers && (isCurrentUser(m) || isSender(m, message))) continue;
            if (readReceipts.getOrDefault(m.getUserId(), 0L) >= message.getCreatedAt()) read.add(m);
        }
        return read;
    }

    /** Members other than the sender and the current user who haven't read the message. */
    public int getUnreadMemberCount(BaseMessage message) {
        return countBefore(readReceipts, message);
    }

    /** Members other than the sender and the current user to whom the message hasn't been delivered. */
    public int getUndeliveredMemberCount(BaseMessage message) {
        return countBefore(deliveryReceipts, message);
    }

    private int countBefore(Map<String, Long> receipts, BaseMessage message) {
        int count = 0;
        for (Member m : members) {
            if (isCurrentUser(m) || isSender(m, message)) continue;
            if (receipts.getOrDefault(m.getUserId(), 0L) < message.getCreatedAt()) count++;
        }
        return count;
    }

    private static boolean isCurrentUser(User user) {
        User me = SendBird.getCurrentUser();
        return me != null && me.getUserId().equals(user.getUserId());
    }

    private static boolean isSender(User user, BaseMessage message) {
        return message.getSender() != null && message.getSender().getUserId().equals(user.getUserId());
    }

    /** Up to the params' previous and next result sizes of messages around ts, oldest first. */
    public void getMessagesByTimestamp(long ts, MessageListParams params, GetMessagesHandler handler) {
        String url = getUrl();
        SendBird.request((service, me) -> service.messages(url, me, ts, params.getPreviousResultSize(),
                params.getNextResultSize(), params.isInclusive(), params.shouldIncludeMetaArray()), (list, e) -> {
            List<BaseMessage> messages = new ArrayList<>();
            if (list != null) {
                // An admin message from the service becomes a null entry in this list, since
                // fromJson builds only user and file messages; Sendbird's SDK returns it as an
                // AdminMessage.
                for (JsonObject json : list) messages.add(BaseMessage.fromJson(json));
                MessageDataSource.getInstance().upsertAll(messages);
            }
            handler.onResult(e == null ? messages : null, e);
        });
    }

    /** Returns the pending message at once; the handler gets the sent one, or a failed copy and the error. */
    public UserMessage sendUserMessage(UserMessageParams params, SendUserMessageHandler handler) {
        UserMessage pending = UserMessage.pending(getUrl(), params, SendBird.getCurrentUser());
        send(pending, null, (sent, e) -> handler.onSent((UserMessage) sent, e));
        return pending;
    }

    public UserMessage resendUserMessage(UserMessage message, SendUserMessageHandler handler) {
        if (!resendable(message, (sent, e) -> handler.onSent(null, e))) return null;
        UserMessage pending = (UserMessage) message.withStatus(BaseMessage.SendingStatus.PENDING);
        send(pending, null, (sent, e) -> handler.onSent((UserMessage) sent, e));
        return pending;
    }

    public FileMessage sendFileMessage(FileMessageParams params, SendFileMessageHandler handler) {
        FileMessage pending = FileMessage.pending(getUrl(), params, SendBird.getCurrentUser());
        send(pending, params.getFile(), (sent, e) -> handler.onSent((FileMessage) sent, e));
        return pending;
    }

    public FileMessage resendFileMessage(FileMessage message, File file, SendFileMessageHandler handler) {
        if (!resendable(message, (sent, e) -> handler.onSent(null, e))) return null;
        FileMessage pending = (FileMessage) message.withStatus(BaseMessage.SendingStatus.PENDING);
        send(pending, file, (sent, e) -> handler.onSent((FileMessage) sent, e));
        return pending;
    }

    private static boolean resendable(BaseMessage message, SendBird.Result<BaseMessage> refuse) {
        if (message.getSendingStatus() == BaseMessage.SendingStatus.FAILED) return true;
        SendBirdException e = new SendBirdException("Only a failed message can be resent.", 800110);
        SendBird.runOnUiThread(() -> refuse.done(null, e));
        return false;
    }

    private void send(BaseMessage pending, File file, SendBird.Result<BaseMessage> done) {
        String url = getUrl();
        JsonObject request = pending.toJsonTree();
        SendBird.sending.add(pending.getRequestId());
        SendBird.request((service, me) -> {
            try {
                JsonObject sent = service.send(url, me, request, file);
                return new JsonObject[] {sent, service.channel(url, me)};
            } finally {
                SendBird.sending.remove(pending.getRequestId());
            }
        }, (result, e) -> {
            SendBird.sending.remove(pending.getRequestId());
            if (e != null) {
                done.done(pending.withStatus(BaseMessage.SendingStatus.FAILED), e);
                return;
            }
            refresh(result[1]);
            BaseMessage sent = BaseMessage.fromJson(result[0]);
            MessageDataSource.getInstance().upsert(sent);
            done.done(sent, null);
        });
    }

    public void deleteMessage(BaseMessage message, DeleteMessageHandler handler) {
        String url = getUrl();
        long messageId = message.getMessageId();
        SendBird.request((service, me) -> {
            service.delete(url, me, messageId);
            return service.channel(url, me);
        }, (json, e) -> {
            if (e == null) {
                refresh(json);
                MessageDataSource.getInstance().delete(messageId);
            }
            handler.onResult(e);
        });
    }

    public void markAsRead() {
        String url = getUrl();
        SendBird.request((service, me) -> {
            service.markAsRead(url, me);
            return service.channel(url, me);
        }, (json, e) -> {
            if (e == null) refresh(json);
        });
    }

    public void startTyping() {
        typing(true);
    }

    public void endTyping() {
        typing(false);
    }

    private void typing(boolean typing) {
        String url = getUrl();
        SendBird.request((service, me) -> {
            service.typing(url, me, typing);
            return null;
        }, (nothing, e) -> { });
    }

    /** Updates the cached instance and, when this isn't it, this one too. */
    private void refresh(JsonObject json) {
        if (upsert(json) != this) apply(json);
    }

    private static Map<String, Long> receipts(JsonObject json, String key) {
        Map<String, Long> receipts = new HashMap<>();
        if (json.has(key)) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : json.getAsJsonObject(key).entrySet()) {
                receipts.put(e.getKey(), e.getValue().getAsLong());
            }
        }
        return Collections.unmodifiableMap(receipts);
    }
}
