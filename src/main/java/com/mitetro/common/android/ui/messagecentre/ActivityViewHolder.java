/*
 * Binds a message-centre row for activity messages. It shows the message body in a single label,
 * clears the originator, and picks a leading icon from the activity's type.
 */
package com.mitetro.common.android.ui.messagecentre;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitetro.common.android.R;
import com.mitetro.common.android.pojo.Message;

public class ActivityViewHolder extends MessagesViewHolder {
    private TextView myLblText;

    public ActivityViewHolder(View itemView, String profilePicUrl) {
        super(itemView, profilePicUrl);
        myLblText = (TextView) itemView.findViewById(R.id.messageItem_lblText);
    }

    public static ActivityViewHolder getInstance(ViewGroup parent, String profilePicUrl) {
        View view = buildView(parent, R.layout.item_message_activity);
        return new ActivityViewHolder(view, profilePicUrl);
    }

    public void update(Message message) {
        super.update(message);

        // This runs after super.update, so the null originator is the last value applied for this
        // row.
        setOriginator(null);
        myLblText.setText(message.getBody());

        // Types 2 and 3 get an icon. Types 6 and 7 show no icon.
        // Every other type clears the drawables.
        switch (message.getActivity().getType()) {
            case 2:
                // Takes resource ids, where 0 leaves that side empty. Here only the left (start)
                // icon is set.
                myLblText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cancel_grey, 0, 0, 0);
                break;

            case 3:
                myLblText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_grey_14dp, 0, 0, 0);
                break;

            // Holders are reused across rows, so the drawables must be cleared explicitly.
            // Otherwise an icon from a previously bound type-2 or type-3 message would remain.
            case 6:
            case 7:
                // Drawables are cleared
                myLblText.setCompoundDrawables(null, null, null, null);
                break;

            default:
                myLblText.setCompoundDrawables(null, null, null, null);
        }

    }
}
