/*
 * Stand-in for the Sendbird UIKit v2 (not served): the channel list's adapter, with a plain row (the channel's name)
 * for subclasses that don't build their own, and item clicks.
 */
package com.sendbird.uikit.activities.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.GroupChannel;
import com.sendbird.uikit.activities.viewholder.BaseViewHolder;
import com.sendbird.uikit.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<BaseViewHolder<GroupChannel>> {
    private List<GroupChannel> items = new ArrayList<>();
    private OnItemClickListener<GroupChannel> itemClickListener;

    public ChannelListAdapter() {
    }

    public void setItems(List<GroupChannel> channelList) {
        items = new ArrayList<>(channelList);
        notifyDataSetChanged();
    }

    public List<GroupChannel> getItems() {
        return Collections.unmodifiableList(items);
    }

    public GroupChannel getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BaseViewHolder<GroupChannel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows here are bare text views showing only the channel name; the UIKit adapter builds
        // channel preview rows with cover image, last message and unread count.
        return new BaseViewHolder<GroupChannel>(new TextView(parent.getContext())) {
            @Override
            public void bind(GroupChannel channel) {
                ((TextView) itemView).setText(channel.getName());
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<GroupChannel> holder, int position) {
        holder.bind(getItem(position));
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getBindingAdapterPosition();
            if (p != RecyclerView.NO_POSITION && itemClickListener != null) itemClickListener.onItemClick(v, p, getItem(p));
        });
    }

    public void setOnItemClickListener(OnItemClickListener<GroupChannel> listener) {
        itemClickListener = listener;
    }
}
