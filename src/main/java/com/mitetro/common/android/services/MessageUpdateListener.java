package com.mitetro.common.android.services;

import com.mitetro.common.android.pojo.Message;

import java.util.List;

/**
 * Told by MessageMgr when a message refresh starts, ends or fails, and which messages it brought.
 */
public interface MessageUpdateListener
{
    void onMsgStartRefresh();

    void onMsgCompleteRefresh();

    void onRefreshFailed(Throwable throwable);

    void onMessagesUpdated(List<Message> messages);

    void onConversationMessagesUpdated(int consumerId, List<Message> messages);

    void onConversationMessagesUpdateEmpty(int consumerId);
}
