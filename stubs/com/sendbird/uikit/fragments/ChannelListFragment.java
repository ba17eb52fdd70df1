/*
 * Stand-in for the Sendbird UIKit v2 (not served): the channel list screen, a plain list of the current user's group
 * channels. It connects when its view is made, lists the channels once ready, pages on when scrolled to the end, and
 * lists them again when it comes back and when a message arrives.
 */
package com.sendbird.uikit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.User;
import com.sendbird.uikit.SendBirdUIKit;
import com.sendbird.uikit.activities.adapter.ChannelListAdapter;
import com.sendbird.uikit.model.ReadyStatus;

import java.util.ArrayList;
import java.util.List;

public class ChannelListFragment extends Fragment {
    private final String handlerId = "ChannelListFragment" + System.identityHashCode(this);
    private ChannelListAdapter channelListAdapter;
    private GroupChannelListQuery query;
    private boolean ready;

    public ChannelListFragment() {
    }

    public void setChannelListAdapter(ChannelListAdapter adapter) {
        channelListAdapter = adapter;
        View view = getView();
        if (view instanceof RecyclerView) ((RecyclerView) view).setAdapter(adapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The screen here is only a bare list, with none of the header bar or empty and loading
        // states that the kit's channel list screen shows.
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        if (channelListAdapter == null) channelListAdapter = new ChannelListAdapter();
        list.setAdapter(channelListAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMore();
            }
        });
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        connect();
    }

    protected void connect() {
        SendBirdUIKit.connect((user, e) -> {
            if (isActive()) onReady(user, e == null ? ReadyStatus.READY : ReadyStatus.ERROR);
        });
    }

    public void onReady(User user, ReadyStatus status) {
        if (status != ReadyStatus.READY) return;
        ready = true;
        SendBird.addChannelHandler(handlerId, new SendBird.ChannelHandler() {
            @Override
            public void onMessageReceived(BaseChannel channel, BaseMessage message) {
                if (isActive()) loadChannels();
            }
        });
        loadChannels();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ready) loadChannels();
    }

    @Override
    public void onDestroy() {
        SendBird.removeChannelHandler(handlerId);
        super.onDestroy();
    }

    public boolean isActive() {
        return isAdded() && !isRemoving() && getContext() != null;
    }

    private void loadChannels() {
        query = GroupChannel.createMyGroupChannelListQuery();
        query.next((list, e) -> {
            if (e == null && isActive()) channelListAdapter.setItems(list);
        });
    }

    private void loadMore() {
        if (query == null) return;
        query.next((list, e) -> {
            if (e != null || list.isEmpty() || !isActive()) return;
            List<GroupChannel> all = new ArrayList<>(channelListAdapter.getItems());
            all.addAll(list);
            channelListAdapter.setItems(all);
        });
    }
}
