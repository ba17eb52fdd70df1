/*
 * Carries a user id, a job id and a banana string between Android components as an immutable
 * Parcelable. All three fields are final and set once, either by the public constructor or by the
 * parcel constructor that CREATOR calls. writeToParcel writes the user id, then the job id, then
 * the banana, and the parcel constructor reads them back in that same order.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * This is a value class only meant to store 3 pieces of data: user id, job id, and banana.
 */
public class BananaUserIdJobIdTriplet implements Parcelable {
    private final int myUserId;
    private final String myJobId;
    private final String myBanana;

    public BananaUserIdJobIdTriplet(int user_id, String job_id, String banana) {
        myUserId = user_id;
        myJobId = job_id;
        myBanana = banana;
    }

    public int getUserId() {
        return myUserId;
    }

    public String getJobId() {
        return myJobId;
    }

    public String getBanana() {
        return myBanana;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Plain writeInt fits myUserId because it is a primitive int and cannot be null.
        dest.writeInt(this.myUserId);
        dest.writeString(this.myJobId);
        dest.writeString(this.myBanana);
    }

    protected BananaUserIdJobIdTriplet(Parcel in) {
        this.myUserId = in.readInt();
        this.myJobId = in.readString();
        this.myBanana = in.readString();
    }

    public static final Parcelable.Creator<BananaUserIdJobIdTriplet> CREATOR = new Parcelable.Creator<BananaUserIdJobIdTriplet>() {
        @Override
        public BananaUserIdJobIdTriplet createFromParcel(Parcel source) {
            return new BananaUserIdJobIdTriplet(source);
        }

        @Override
        public BananaUserIdJobIdTriplet[] newArray(int size) {
            return new BananaUserIdJobIdTriplet[size];
        }
    };
}
