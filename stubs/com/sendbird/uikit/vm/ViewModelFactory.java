/*
 * Stand-in for the Sendbird UIKit v2 (not served): makes a channel's (super) channel view model.
 */
package com.sendbird.uikit.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.MessageListParams;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private final GroupChannel channel;
    private final MessageListParams params;

    public ViewModelFactory(GroupChannel channel, MessageListParams params) {
        this.channel = channel;
        this.params = params;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass == SuperChannelViewModel.class) return (T) new SuperChannelViewModel(channel, params);
        if (modelClass == ChannelViewModel.class) return (T) new ChannelViewModel(channel, params);
        throw new IllegalArgumentException("No view model " + modelClass.getName() + " for a channel");
    }
}
