package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to asking for a log-in PIN by SMS: whether the SMS went out, to which mobile (last
 * three digits), and the user it is for. No user id means no account has that email.
 */
public class VerifyPinData implements Parcelable {

    @SerializedName("sms_sent")
    private boolean mySmsSent;

    @SerializedName("user_id")
    private String myUserId;

    @SerializedName("mobile_last_three_digits")
    private String myMobileLastThreeDigits;

    public boolean getSmsSent() {
        return mySmsSent;
    }

    public String getUserId() {
        return myUserId;
    }

    public String getMobileLastThreeDigits() {
        return myMobileLastThreeDigits;
    }

    protected VerifyPinData(Parcel in) {
        mySmsSent = in.readInt() == 1;
        myUserId = in.readString();
        myMobileLastThreeDigits = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mySmsSent ? 1 : 0);
        dest.writeString(myUserId);
        dest.writeString(myMobileLastThreeDigits);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VerifyPinData> CREATOR = new Creator<VerifyPinData>() {
        @Override
        public VerifyPinData createFromParcel(Parcel in) {
            return new VerifyPinData(in);
        }

        @Override
        public VerifyPinData[] newArray(int size) {
            return new VerifyPinData[size];
        }
    };
}
