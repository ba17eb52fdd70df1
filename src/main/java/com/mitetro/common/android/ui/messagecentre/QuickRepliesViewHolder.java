/*
 * Shows a message's quick-reply choices as a nested vertical list inside the message thread.
 * getInstance inflates the row. Each update builds a new QuickReplyMsgsAdapter from the message's
 * list and wires its item clicks. A click passes the chosen text to the registered
 * OnQuickReplyMsgSelectedListener, then records a tracking event.
 */
package com.mitetro.common.android.ui.messagecentre;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetro.common.android.EventTracking.EventBuilderExtensionsKt;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.R;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.pojo.QuickReplyMsg;
import com.mitetro.common.android.track.EventActionImpl;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.widgets.RecyclerViewAdapter;
import com.mitetro.common.android.widgets.SimpleDividerItemDecoration;

import java.util.List;

public class QuickRepliesViewHolder extends BaseMessagesViewHolder {

    /**
     * Inflates the quick-reply layout straight into the parent's layout params without attaching
     * it, with no base message wrapper around it.
     */
    public static QuickRepliesViewHolder getInstance(ViewGroup parent) {
        View view = buildView(parent, R.layout.lsv_quick_replies);
        return new QuickRepliesViewHolder(view);
    }

    private static View buildView(ViewGroup parent, int viewRes) {
        return LayoutInflater.from(parent.getContext()).inflate(viewRes, parent, false);
    }

    public RecyclerView myQuickRepliesMsgsView;
    private QuickReplyMsgsAdapter myQuickReplyMsgsAdapter;
    /**
     * One layout manager is created per holder and reused on every rebind.
     */
    private final LinearLayoutManager myQuickRepliesLayoutManager;
    /**
     * Must be set before any quick reply is clicked, because the click handler calls it without a
     * null check.
     */
    private OnQuickReplyMsgSelectedListener myOnQuickReplyMsgSelectedListener;

    public QuickRepliesViewHolder(View itemView) {
        super(itemView);

        myQuickRepliesMsgsView = (RecyclerView) itemView.findViewById(R.id.messages_quickReplyMsgs);
        myQuickRepliesLayoutManager = new LinearLayoutManager(itemView.getContext());
    }

    @Override
    public void update(Message message) {
        super.update(message);
        setQuickRepliesMsgsView(message.getQuickReplyMsgList());
    }

    /**
     * A new adapter is built on each bind, so the nested list always reflects the latest message's
     * replies.
     */
    private void setQuickRepliesMsgsView(List<QuickReplyMsg> quickReplyMsgList) {
        myQuickReplyMsgsAdapter = new QuickReplyMsgsAdapter(quickReplyMsgList);
        myQuickRepliesMsgsView.setLayoutManager(myQuickRepliesLayoutManager);
        myQuickRepliesMsgsView.setAdapter(myQuickReplyMsgsAdapter);
        // Rebinding would otherwise add another divider decoration each time, stacking the
        // dividers.
        if (myQuickRepliesMsgsView.getItemDecorationCount() == 0) {
            myQuickRepliesMsgsView.addItemDecoration(
                    new SimpleDividerItemDecoration(getContext()));
        }
        myQuickReplyMsgsAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener<QuickReplyMsgsAdapter.QuickReplyMsgViewHolder>() {
            @Override
            public void onItemClick(RecyclerViewAdapter adapter, QuickReplyMsgsAdapter.QuickReplyMsgViewHolder holder) {
                // The chosen reply is read back from the displayed text rather than from the
                // model.
                String selectedMsg = holder.quickReplyMsgText.getText().toString();
                myOnQuickReplyMsgSelectedListener.onQuickReplySelected(selectedMsg);

                //track event
                if(selectedMsg.startsWith(getContext().getString(R.string.please_call_me_on))){
                    selectedMsg = getContext().getString(R.string.quick_reply_msg_4);
                }
                EventBuilderExtensionsKt.trackPressItem(
                        ((HipApplication) getContext().getApplicationContext()).getAppServicesComponent().getEventBuilder(),
                        EventCategoryImpl.MESSAGES, EventActionImpl.SELECT_QUICK_REPLY, selectedMsg);
            }
        });
    }

    public void setOnQuickReplyMsgSelectedListener(OnQuickReplyMsgSelectedListener onQuickReplyMsgSelectedListener) {
        myOnQuickReplyMsgSelectedListener = onQuickReplyMsgSelectedListener;
    }

    /**
     * Lets the owner receive the text of the selected quick reply.
     */
    interface OnQuickReplyMsgSelectedListener{
        void onQuickReplySelected(String msgText);
    }
}
