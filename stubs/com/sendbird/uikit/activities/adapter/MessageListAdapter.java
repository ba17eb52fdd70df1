/*
 * Stand-in for the Sendbird UIKit v2 (not served): the message list's adapter. It diffs each new list against the
 * shown one (by message, its status, text and read/delivery counts), groups a sender's messages of one minute, hands
 * clicks and long clicks on a row's clickable view to the listeners, and shows a plain text row for the view types a
 * subclass doesn't build.
 */
package com.sendbird.uikit.activities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.uikit.activities.viewholder.MessageViewHolder;
import com.sendbird.uikit.activities.viewholder.MessageViewHolderFactory;
import com.sendbird.uikit.consts.MessageGroupType;
import com.sendbird.uikit.interfaces.OnItemClickListener;
import com.sendbird.uikit.interfaces.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MessageListAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    private static final long GROUPING_MILLIS = 60_000L;

    private GroupChannel channel;
    private List<BaseMessage> messages = new ArrayList<>();
    private List<String> receipts = new ArrayList<>();
    private OnItemClickListener<BaseMessage> itemClickListener;
    private OnItemLongClickListener<BaseMessage> itemLongClickListener;

    public MessageListAdapter(GroupChannel channel) {
        this.channel = channel;
    }

    public void setItems(GroupChannel channel, List<BaseMessage> messageList) {
        List<BaseMessage> oldMessages = messages;
        List<String> oldReceipts = receipts;
        List<BaseMessage> newMessages = new ArrayList<>(messageList);
        List<String> newReceipts = new ArrayList<>();
        for (BaseMessage m : newMessages) newReceipts.add(receipt(channel, m));
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldMessages.size();
            }

            @Override
            public int getNewListSize() {
                return newMessages.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                BaseMessage a = oldMessages.get(oldPosition);
                BaseMessage b = newMessages.get(newPosition);
                if (a.getClass() != b.getClass()) return false;
                if (!a.getRequestId().isEmpty() || !b.getRequestId().isEmpty()) return a.getRequestId().equals(b.getRequestId());
                return a.getMessageId() == b.getMessageId() && a.getCreatedAt() == b.getCreatedAt();
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                BaseMessage a = oldMessages.get(oldPosition);
                BaseMessage b = newMessages.get(newPosition);
                return a.getSendingStatus() == b.getSendingStatus() && a.getUpdatedAt() == b.getUpdatedAt()
                        && Objects.equals(a.getMessage(), b.getMessage())
                        && oldReceipts.get(oldPosition).equals(newReceipts.get(newPosition));
            }
        });
        this.channel = channel;
        messages = newMessages;
        receipts = newReceipts;
        diff.dispatchUpdatesTo(this);
    }

    private static String receipt(GroupChannel channel, BaseMessage message) {
        if (message.getSendingStatus() != BaseMessage.SendingStatus.SUCCEEDED) return "";
        return channel.getUnreadMemberCount(message) + "/" + channel.getUndeliveredMemberCount(message);
    }

    public BaseMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return MessageViewHolderFactory.getMessageType(getItem(position)).getValue();
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same bare TextView row here, while the kit builds a styled row
        // of its own for each message type, with separate holders for a user's own and others'
        // messages, files, images and videos.
        return new PlainMessageViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        holder.bind(channel, getItem(position), groupType(position));
        View clickable = holder.getClickableView();
        if (clickable == null) return;
        clickable.setOnClickListener(v -> {
            int p = holder.getBindingAdapterPosition();
            if (p != RecyclerView.NO_POSITION && itemClickListener != null) itemClickListener.onItemClick(v, p, getItem(p));
        });
        clickable.setOnLongClickListener(v -> {
            int p = holder.getBindingAdapterPosition();
            if (p == RecyclerView.NO_POSITION || itemLongClickListener == null) return false;
            itemLongClickListener.onItemLongClick(v, p, getItem(p));
            return true;
        });
    }

    /** Newest first: the message above a row (older) is at position + 1, the one below at position - 1. */
    private MessageGroupType groupType(int position) {
        boolean withOlder = position + 1 < messages.size() && sameRun(getItem(position + 1), getItem(position));
        boolean withNewer = position > 0 && sameRun(getItem(position), getItem(position - 1));
        if (withOlder && withNewer) return MessageGroupType.GROUPING_TYPE_BODY;
        if (withOlder) return MessageGroupType.GROUPING_TYPE_TAIL;
        if (withNewer) return MessageGroupType.GROUPING_TYPE_HEAD;
        return MessageGroupType.GROUPING_TYPE_SINGLE;
    }

    private static boolean sameRun(BaseMessage older, BaseMessage newer) {
        return older.getSender() != null && newer.getSender() != null
                && older.getSender().getUserId().equals(newer.getSender().getUserId())
                && older.getSendingStatus() == BaseMessage.SendingStatus.SUCCEEDED
                && newer.getSendingStatus() == BaseMessage.SendingStatus.SUCCEEDED
                && newer.getCreatedAt() / GROUPING_MILLIS == older.getCreatedAt() / GROUPING_MILLIS;
    }

    public void setOnItemClickListener(OnItemClickListener<BaseMessage> listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<BaseMessage> listener) {
        itemLongClickListener = listener;
    }

    /** A plain row: the text, or the file name, of the message. */
    private static final class PlainMessageViewHolder extends MessageViewHolder {
        PlainMessageViewHolder(TextView view) {
            super(view);
        }

        @Override
        public void bind(BaseChannel channel, BaseMessage message, MessageGroupType messageGroupType) {
            ((TextView) itemView).setText(message instanceof FileMessage ? ((FileMessage) message).getName() : message.getMessage());
        }

        @Override
        public View getClickableView() {
            return itemView;
        }
    }
}
