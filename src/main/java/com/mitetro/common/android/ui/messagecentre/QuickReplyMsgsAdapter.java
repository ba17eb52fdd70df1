/*
 * Fills a RecyclerView with quick-reply options, one row per QuickReplyMsg, each showing an icon
 * and the reply text. QuickReplyMsgViewHolder finds both views once. onBindViewHolder fills them
 * from the list entry at that position. Click handling comes from the RecyclerViewAdapter base,
 * through the listener that the caller sets.
 */
package com.mitetro.common.android.ui.messagecentre;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitetro.common.android.R;
import com.mitetro.common.android.pojo.QuickReplyMsg;
import com.mitetro.common.android.widgets.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyMsgsAdapter extends RecyclerViewAdapter<QuickReplyMsgsAdapter.QuickReplyMsgViewHolder> {

    /**
     * The constructor replaces this initial empty list with the caller's list. That list is held
     * as given, so changes to it appear on the next bind.
     */
    private List<QuickReplyMsg> myMessages = new ArrayList<>();

    public QuickReplyMsgsAdapter(List<QuickReplyMsg> messages) {
        myMessages = messages;

    }

    public List<QuickReplyMsg> getMessages() {
        return myMessages;
    }

    @Override
    public QuickReplyMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lsv_message_quickreply, parent, false);
        QuickReplyMsgViewHolder vh = new QuickReplyMsgViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final QuickReplyMsgViewHolder holder, final int position) {
        // Calls the base binding before filling the row from the list entry at this position.
        super.onBindViewHolder(holder, position);
        final QuickReplyMsg msg = myMessages.get(position);
        holder.updateView(msg);
    }

    @Override
    public int getItemCount() {
        // Row count always matches the size of the held list.
        return myMessages.size();
    }

    public static class QuickReplyMsgViewHolder extends RecyclerViewAdapter.ViewHolder  {
        ImageView quickReplyIcon;
        /**
         * Public so click handlers can read the displayed reply text.
         */
        public TextView quickReplyMsgText;
        public QuickReplyMsgViewHolder(View itemView) {
            super(itemView);
            quickReplyIcon = (ImageView) itemView.findViewById(R.id.quickReply_icon);
            quickReplyMsgText = (TextView) itemView.findViewById(R.id.quickReply_msgTxt);
        }

        /**
         * The icon comes from the entry's drawable resource id and the label from its message
         * text.
         */
        public void updateView(QuickReplyMsg quickReplyMsg) {
            this.quickReplyIcon.setImageResource(quickReplyMsg.getResId());
            this.quickReplyMsgText.setText(quickReplyMsg.getMsgText());
        }
    }
}
