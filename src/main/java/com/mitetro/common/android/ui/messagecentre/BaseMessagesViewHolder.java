/*
 * Base for message-list view holders. It keeps the last bound message, which subclasses read
 * through getMessage() to compare bindings and to use in load callbacks.
 */
package com.mitetro.common.android.ui.messagecentre;

import android.content.Context;
import android.view.View;

import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.widgets.RecyclerViewAdapter;

public abstract class BaseMessagesViewHolder extends RecyclerViewAdapter.ViewHolder {

    private Context myContext;
    protected Message myMessage;

    public BaseMessagesViewHolder(View itemView) {
        super(itemView);
    }

    public Message getMessage() {
        return myMessage;
    }

    public void update(Message message) {
        myMessage = message;
    }
}
