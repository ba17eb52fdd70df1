/*
 * Holds one job activity entry, made of its content, time and job id, mapped both to database
 * columns and to JSON keys. It also parcels the entry for passing between Android components. The
 * date crosses a parcel as epoch milliseconds and is rebuilt as a new Calendar, so the instant
 * survives but the original Calendar object and its time zone do not.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.stonecraft.datastore.DbColumnName;

import java.util.Calendar;

public class JobActivity implements Parcelable {

    @DbColumnName("CONTENT")
    @SerializedName("content")
    private String myContent;
    @DbColumnName("TIMESTAMP")
    @SerializedName("timestamp_seconds")
    private Calendar myDate;
    @DbColumnName("JOB_ID")
    private String myJobId;

    public String getContent() {
        return myContent;
    }

    public void setContent(String content) {
        myContent = content;
    }

    public Calendar getDate() {
        return myDate;
    }

    public void setDate(Calendar date) {
        myDate = date;
    }

    public String getJobId() {
        return myJobId;
    }

    public void setJobId(String jobId) {
        myJobId = jobId;
    }

    @Override
    public String toString() {
        return "JobActivity{" +
                "myContent='" + myContent + '\'' +
                ", myDate=" + myDate +
                ", myJobId='" + myJobId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(myContent);
        parcel.writeString(myJobId);
        // myDate must be set before parcelling, since a null date throws here. It is written last,
        // after the two strings, which matches the read order.
        parcel.writeLong(myDate.getTimeInMillis());
    }

    public static final Creator<JobActivity> CREATOR =
            new Creator<JobActivity>() {
                public JobActivity createFromParcel(Parcel in) {
                    return new JobActivity(in);
                }

                public JobActivity[] newArray(int size) {
                    return new JobActivity[size];
                }
            };

    public JobActivity() {
    }

    protected JobActivity(Parcel parcel) {
        myContent = parcel.readString();
        myJobId = parcel.readString();
        // Calendar.getInstance uses the default time zone; only the millisecond value from the
        // parcel is carried over.
        Calendar dateModified = Calendar.getInstance();
        dateModified.setTimeInMillis(parcel.readLong());
        myDate = dateModified;
    }
}
