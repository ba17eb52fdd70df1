/*
 * Holds an icon id and its text as one reply that can travel in an Intent or Bundle through
 * Parcelable. Both fields are final and set once, either by the public constructor or from a
 * parcel.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

/**
 * A ready-made reply the tradie can send with one tap: its icon and its (possibly styled) text.
 */
public class QuickReplyMsg implements Parcelable {

    @DrawableRes
    private final int myResId;
    private final SpannableString myMsgText;

    public QuickReplyMsg(@DrawableRes int resId, SpannableString msgText) {
        myResId = resId;
        myMsgText = msgText;
    }

    @DrawableRes
    public int getResId() {
        return myResId;
    }

    public SpannableString getMsgText() {
        return myMsgText;
    }

    protected QuickReplyMsg(Parcel in) {
        myResId = in.readInt();
        // CHAR_SEQUENCE_CREATOR reads what TextUtils.writeToParcel wrote, keeping only spans that
        // are ParcelableSpan. Wrapping the result in SpannableString gives the field its declared
        // type even when the parcel held plain text.
        myMsgText = new SpannableString(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first so that the parcel constructor can read it before the text.
        dest.writeInt(myResId);
        TextUtils.writeToParcel(myMsgText, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuickReplyMsg> CREATOR = new Creator<QuickReplyMsg>() {
        @Override
        public QuickReplyMsg createFromParcel(Parcel in) {
            return new QuickReplyMsg(in);
        }

        @Override
        public QuickReplyMsg[] newArray(int size) {
            return new QuickReplyMsg[size];
        }
    };
}
