/*
 * Stand-in for the Sendbird UIKit v2 (not served): one channel's message list, newest first with a date separator
 * above each day's first message, the messages being sent or failed on top; pages back and forth by timestamp; sends,
 * resends and deletes messages; reports typing and who else is typing; marks the channel read when it is shown and
 * when a message arrives while it is.
 */
package com.sendbird.uikit.vm;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.FileMessageParams;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.MessageListParams;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;
import com.sendbird.android.UserMessageParams;
import com.sendbird.android.SendBird;
import com.sendbird.uikit.log.Logger;
import com.sendbird.uikit.model.FileInfo;
import com.sendbird.uikit.model.TimelineMessage;
import com.sendbird.uikit.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class ChannelViewModel extends ViewModel implements LifecycleEventObserver {
    private final GroupChannel channel;
    private final MessageListParams params;
    private final String handlerId = "ChannelViewModel" + System.identityHashCode(this);
    private final List<BaseMessage> messages = new ArrayList<>();
    private final MutableLiveData<List<BaseMessage>> messageList = new MutableLiveData<>();
    private final MutableLiveData<List<User>> typingMembers = new MutableLiveData<>();
    private volatile boolean hasPrevious = true;
    private volatile boolean hasNext;
    private boolean shown;

    public ChannelViewModel(GroupChannel channel, MessageListParams params) {
        this.channel = channel;
        this.params = params;
        SendBird.addChannelHandler(handlerId, new SendBird.ChannelHandler() {
            @Override
            public void onMessageReceived(BaseChannel from, BaseMessage message) {
                if (!isThisChannel(from)) return;
                add(Collections.singletonList(message));
                if (shown) channel.markAsRead();
                notifyDataSetChanged();
            }

            @Override
            public void onMessageDeleted(BaseChannel from, long msgId) {
                if (!isThisChannel(from)) return;
                synchronized (messages) {
                    messages.removeIf(m -> m.getMessageId() == msgId);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onReadReceiptUpdated(GroupChannel from) {
                if (isThisChannel(from)) notifyDataSetChanged();
            }

            @Override
            public void onTypingStatusUpdated(GroupChannel from) {
                if (!isThisChannel(from)) return;
                List<User> typing = from.getTypingMembers();
                typingMembers.setValue(typing.isEmpty() ? null : typing);
            }
        });
    }

    private boolean isThisChannel(BaseChannel other) {
        return channel.getUrl().equals(other.getUrl());
    }

    public LiveData<List<BaseMessage>> getMessageList() {
        return messageList;
    }

    /** The members typing now, or null when nobody is. */
    public LiveData<List<User>> getTypingMembers() {
        return typingMembers;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public boolean hasPrevious() {
        return hasPrevious;
    }

    /** Loads the messages around startingPoint (the newest ones for Long.MAX_VALUE) and marks the channel read. */
    public void loadInitial(long startingPoint) {
        MessageListParams around = page(params.getPreviousResultSize(),
                startingPoint == Long.MAX_VALUE ? 0 : params.getNextResultSize(), true);
        channel.getMessagesByTimestamp(startingPoint, around, (list, e) -> {
            if (e != null) {
                Logger.w("ChannelViewModel", "Messages can't be loaded [" + e + "]");
            } else {
                int before = 0;
                for (BaseMessage m : list) if (m.getCreatedAt() <= startingPoint) before++;
                hasPrevious = before >= around.getPreviousResultSize();
                hasNext = around.getNextResultSize() > 0 && list.size() - before >= around.getNextResultSize();
                synchronized (messages) {
                    messages.clear();
                }
                add(list);
                channel.markAsRead();
            }
            notifyDataSetChanged();
        });
    }

    /** Loads older messages; blocks, so it runs off the main thread (the pager calls it so). */
    public List<BaseMessage> loadPrevious() {
        if (!hasPrevious) return Collections.emptyList();
        long oldest;
        synchronized (messages) {
            oldest = messages.isEmpty() ? Long.MAX_VALUE : messages.get(messages.size() - 1).getCreatedAt();
        }
        MessageListParams older = page(params.getPreviousResultSize(), 0, false);
        List<BaseMessage> list = await(oldest, older);
        hasPrevious = list.size() >= older.getPreviousResultSize();
        add(list);
        notifyDataSetChanged();
        return list;
    }

    /** Loads newer messages; blocks, so it runs off the main thread (the pager calls it so). */
    public List<BaseMessage> loadNext() {
        if (!hasNext) return Collections.emptyList();
        long newest;
        synchronized (messages) {
            newest = messages.isEmpty() ? 0 : messages.get(0).getCreatedAt();
        }
        MessageListParams newer = page(0, params.getNextResultSize(), false);
        List<BaseMessage> list = await(newest, newer);
        hasNext = list.size() >= newer.getNextResultSize();
        add(list);
        notifyDataSetChanged();
        return list;
    }

    private List<BaseMessage> await(long ts, MessageListParams page) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Paging waits for the chat service: call it off the main thread");
        }
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<List<BaseMessage>> result = new AtomicReference<>(Collections.emptyList());
        channel.getMessagesByTimestamp(ts, page, (list, e) -> {
            if (list != null) result.set(list);
            done.countDown();
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result.get();
    }

    private MessageListParams page(int previous, int next, boolean inclusive) {
        MessageListParams page = new MessageListParams();
        page.setPreviousResultSize(previous);
        page.setNextResultSize(next);
        page.setInclusive(inclusive);
        page.setIncludeMetaArray(params.shouldIncludeMetaArray());
        return page;
    }

    public void sendUserMessage(UserMessageParams params) {
        UserMessage pending = channel.sendUserMessage(params, (message, e) -> sent(message, e));
        PendingMessageRepository.getInstance().addPendingMessage(channel.getUrl(), pending);
        notifyDataSetChanged();
    }

    public void sendFileMessage(FileMessageParams params, FileInfo fileInfo) {
        FileMessage pending = channel.sendFileMessage(params, (message, e) -> sent(message, e));
        PendingMessageRepository.getInstance().addFileInfo(pending, fileInfo);
        PendingMessageRepository.getInstance().addPendingMessage(channel.getUrl(), pending);
        notifyDataSetChanged();
    }

    public void resendMessage(BaseMessage message) {
        BaseMessage pending;
        if (message instanceof UserMessage) {
            pending = channel.resendUserMessage((UserMessage) message, (m, e) -> sent(m, e));
        } else if (message instanceof FileMessage) {
            FileInfo info = PendingMessageRepository.getInstance().getFileInfo((FileMessage) message);
            pending = channel.resendFileMessage((FileMessage) message, info == null ? null : info.getFile(), (m, e) -> sent(m, e));
        } else {
            return;
        }
        if (pending == null) return;
        PendingMessageRepository.getInstance().addPendingMessage(channel.getUrl(), pending);
        notifyDataSetChanged();
    }

    /** A sent message joins the list; a failed one stays on top as failed. */
    private void sent(BaseMessage message, Exception e) {
        if (message == null) return;
        if (e != null) {
            Logger.w("ChannelViewModel", "Message not sent [" + e + "]");
            PendingMessageRepository.getInstance().addPendingMessage(channel.getUrl(), message);
        } else {
            PendingMessageRepository.getInstance().removePendingMessage(channel.getUrl(), message);
            add(Collections.singletonList(message));
        }
        notifyDataSetChanged();
    }

    /** A sent message is deleted from the channel; one not sent is dropped from the pending ones. */
    public void deleteMessage(BaseMessage message) {
        if (message.getSendingStatus() != BaseMessage.SendingStatus.SUCCEEDED) {
            PendingMessageRepository.getInstance().removePendingMessage(channel.getUrl(), message);
            notifyDataSetChanged();
            return;
        }
        channel.deleteMessage(message, e -> {
            if (e != null) {
                Logger.w("ChannelViewModel", "Message not deleted [" + e + "]");
                return;
            }
            synchronized (messages) {
                messages.removeIf(m -> m.getMessageId() == message.getMessageId());
            }
            notifyDataSetChanged();
        });
    }

    public void setTyping(boolean isTyping) {
        if (isTyping) channel.startTyping();
        else channel.endTyping();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            shown = true;
            channel.markAsRead();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            shown = false;
        }
    }

    @Override
    protected void onCleared() {
        SendBird.removeChannelHandler(handlerId);
        channel.endTyping();
    }

    /** Adds or replaces by message id, keeping newest first. */
    private void add(List<BaseMessage> list) {
        synchronized (messages) {
            for (BaseMessage m : list) {
                messages.removeIf(old -> old.getMessageId() == m.getMessageId());
                messages.add(m);
            }
            messages.sort(Comparator.comparingLong(BaseMessage::getCreatedAt).reversed());
        }
    }

    private void notifyDataSetChanged() {
        List<BaseMessage> list = PendingMessageRepository.getInstance().getPendingMessageList(channel.getUrl());
        synchronized (messages) {
            list.addAll(messages);
        }
        List<BaseMessage> shownList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BaseMessage current = list.get(i);
            shownList.add(current);
            BaseMessage older = i + 1 < list.size() ? list.get(i + 1) : null;
            if (older == null ? !hasPrevious : !DateUtils.hasSameDate(current.getCreatedAt(), older.getCreatedAt())) {
                shownList.add(new TimelineMessage(current));
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) messageList.setValue(shownList);
        else messageList.postValue(shownList);
    }
}
