/*
 * Stand-in for the Sendbird UIKit v2 (not served): messages being sent or that failed, per channel, and the picked
 * file of each file message until it is sent.
 */
package com.sendbird.uikit.vm;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.uikit.model.FileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PendingMessageRepository {
    private static final PendingMessageRepository INSTANCE = new PendingMessageRepository();

    private final Map<String, Map<String, BaseMessage>> pending = new ConcurrentHashMap<>();
    private final Map<String, FileInfo> fileInfos = new ConcurrentHashMap<>();

    public static PendingMessageRepository getInstance() {
        return INSTANCE;
    }

    /** Adds the message, or replaces the one with its request id. */
    public void addPendingMessage(String channelUrl, BaseMessage message) {
        Map<String, BaseMessage> messages = pending.computeIfAbsent(channelUrl, k -> new LinkedHashMap<>());
        synchronized (messages) {
            messages.put(message.getRequestId(), message);
        }
    }

    public void removePendingMessage(String channelUrl, BaseMessage message) {
        Map<String, BaseMessage> messages = pending.get(channelUrl);
        if (messages != null) {
            synchronized (messages) {
                messages.remove(message.getRequestId());
            }
        }
        if (message instanceof FileMessage) fileInfos.remove(message.getRequestId());
    }

    /** Newest first. */
    public List<BaseMessage> getPendingMessageList(String channelUrl) {
        Map<String, BaseMessage> messages = pending.get(channelUrl);
        if (messages == null) return new ArrayList<>();
        List<BaseMessage> list;
        synchronized (messages) {
            list = new ArrayList<>(messages.values());
        }
        Collections.reverse(list);
        return list;
    }

    public void addFileInfo(FileMessage message, FileInfo info) {
        fileInfos.put(message.getRequestId(), info);
    }

    public FileInfo getFileInfo(FileMessage message) {
        return fileInfos.get(message.getRequestId());
    }
}
