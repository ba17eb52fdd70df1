/*
 * Shows one chat message built from a shared base layout wrapped around a message-type-specific
 * content view. buildView assembles that layout, and the constructor looks up its parts by id.
 * update aligns the row by originator and switches it between error and normal state from the send
 * status. The adapter calls the other setters to control the date header, the timestamp, the
 * resend hint and the profile image.
 */
package com.mitetro.common.android.ui.messagecentre;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitetro.common.android.R;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.utils.DateUtils;
import com.mitetro.common.android.widgets.ProfileView;

import java.util.Calendar;

public class MessagesViewHolder extends BaseMessagesViewHolder {
    private final View myViewHeader;
    private final TextView myLblDateHeader;
    private final TextView myLblTime;
    LinearLayout myLayoutMain;
    private final com.mitetro.common.android.widgets.ProfileView myImgProfileImage;
    ViewGroup myContentGroup;

    private final ImageView myImgError;
    private final TextView myLblClickToResend;

    /**
     * The image is applied only when imageUrl is non-empty; otherwise the profile view keeps its
     * current content.
     */
    public MessagesViewHolder(View view, String imageUrl) {
        super(view);
        myViewHeader = view.findViewById(R.id.messageItem_layoutHeader);
        myLblDateHeader = (TextView) view.findViewById(R.id.messageItem_lblHeaderDate);
        myLblTime = (TextView) view.findViewById(R.id.messageItem_lblTime);
        myLayoutMain = (LinearLayout) view.findViewById(R.id.messageItem_layoutMain);
        myImgProfileImage = (com.mitetro.common.android.widgets.ProfileView) view.findViewById(R.id.messageItem_imgProfile);
        myContentGroup = (ViewGroup) view.findViewById(R.id.messageItem_vgContent);
        myImgError = (ImageView) view.findViewById(R.id.messageItem_imgError);
        myLblClickToResend = (TextView) view.findViewById(R.id.messageItem_clickToResend);

        if (!TextUtils.isEmpty(imageUrl)) {
            myImgProfileImage.setImage(imageUrl);
        }
    }

    public void setProfileUrl(String url) {
        myImgProfileImage.setImage(url);
    }

    /**
     * Shows the name as text in the profile view, for when there is no picture to show.
     */
    public void setContactName(String name) {
        myImgProfileImage.setText(name);
        myImgProfileImage.showText();
    }

    public void setProfileRes(int resId) {
        myImgProfileImage.setImage(resId);
    }

    /**
     * INVISIBLE keeps the profile image's space so row alignment stays fixed, unlike the GONE used
     * for centred messages.
     */
    public void hideProfileImage() {
        myImgProfileImage.setVisibility(View.INVISIBLE);
    }

    public void showProfileImage() {
        myImgProfileImage.setVisibility(View.VISIBLE);
    }

    /**
     * Null centres the row and removes the profile image. RECEIVED aligns to the start. SENT and
     * any other originator align to the end.
     */
    public void setOriginator(Message.MessageOriginator originator) {
        if (originator == null) {
            // Center
            myImgProfileImage.setVisibility(View.GONE);
            myLayoutMain.setGravity(Gravity.CENTER_HORIZONTAL);
            myLblTime.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            switch (originator) {
                case RECEIVED: {
                    // Start
                    myLayoutMain.setGravity(Gravity.START);
                    myLblTime.setGravity(Gravity.START);
                    break;
                }
                case SENT:
                default: {
                    // End
                    myLayoutMain.setGravity(Gravity.END);
                    myLblTime.setGravity(Gravity.END);
                    break;
                }
            }
        }
    }

    /**
     * Runs the base update first, then sets alignment and error state from the message.
     */
    @Override
    public void update(Message message) {
        super.update(message);

        setOriginator(message.getOriginator());

        // Looked up inside the content group; content layouts without this id return null, hence
        // the null checks below.
        TextView msgText = myContentGroup.findViewById(R.id.messageItem_lblText);

        // Status 2: the message failed to send and is waiting to be resent
        if (message.getSendStatus() == 2) {
            setErrorState(true);
            setHolderClickable(true);
            // A failed row is clickable so it can be resent. Text selection is switched off so
            // taps reach the row rather than starting a selection.
            if (msgText != null) msgText.setTextIsSelectable(false);
        } else {
            setErrorState(false);
            setHolderClickable(false);
            if (msgText != null) msgText.setTextIsSelectable(true);
        }
    }

    /**
     * Formats the date as full weekday, day, short month name and year, or uses the "today" string
     * for today's messages, then upper-cases it. When hidden, the old text is left in place and
     * only the visibility changes.
     */
    public void setDateHeader(Message message, boolean show) {
        int visibility = (show) ? View.VISIBLE : View.GONE;
        if (show){
            // Uses the device's current calendar day for the "today" check.
            String dayDate = DateUtils.formatDate(message.getCreatedDate(), "EEEE d MMM yyyy");
            if (DateUtils.isSameDay(message.getCreatedDate(), Calendar.getInstance())){
                dayDate = getContext().getString(R.string.date_today);
            }
            myLblDateHeader.setText(dayDate.toUpperCase());
        }
        myViewHeader.setVisibility(visibility);
    }

    public void setTimestamp(Message message, boolean show){
        int visibility = (show) ? View.VISIBLE : View.GONE;
        if (show){
            // Pattern "h:mm a" gives 12-hour time with an AM/PM marker.
            String time = DateUtils.formatDate(message.getCreatedDate(), "h:mm a");
            myLblTime.setText(time);
        }
        myLblTime.setVisibility(visibility);
    }

    public void setShowResendMessage(boolean visible) {
        int visibility = (visible) ? View.VISIBLE : View.GONE;
        myLblClickToResend.setVisibility(visibility);
    }

    /**
     * Callers fill the type-specific content through this group.
     */
    public ViewGroup getContentGroup() {
        return myContentGroup;
    }

    @Override
    public Message getMessage() {
        return myMessage;
    }

    /**
     * Convenience accessors that resolve strings through the holder's context.
     */
    public String getString(int resId){
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... args){
        return getContext().getString(resId, args);
    }

    // Inflates the base message layout and places the given content layout inside it
    protected static View buildView(ViewGroup parent, int contentLayoutRes) {
        // Builds the base row first, then the content inside it, so the two layouts are combined
        // at inflation time.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View base = inflater.inflate(R.layout.item_message_base, parent, false);

        ViewGroup vgContentLocator = (ViewGroup) base.findViewById(R.id.messageItem_vgContentLocator);
        // Inflated against the locator so the content gets the locator's layout params, without
        // attaching yet; the next lines attach it under a known id.
        View content = inflater.inflate(contentLayoutRes, vgContentLocator, false);
        // Renaming the content view to messageItem_vgContent is what lets the constructor's
        // findViewById find the content group for any content layout.
        content.setId(R.id.messageItem_vgContent);
        vgContentLocator.addView(content);

        return base;
    }

    protected void setErrorState(boolean errorState) {
        myImgError.setVisibility((errorState) ? View.VISIBLE : View.GONE);
    }

    /**
     * Enabling the content group is what makes a failed message respond to clicks for resending.
     */
    protected void setHolderClickable(boolean clickable) {
        myContentGroup.setEnabled(clickable);
    }
}
