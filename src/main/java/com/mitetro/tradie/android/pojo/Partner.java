/*
 * Represents a partner with an id and a name. It is filled from JSON by Gson, mapped to the ID and
 * NAME columns by the datastore, and passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the id first and the name second, because a Parcel is
 * read back in the order it was written.
 */
package com.mitetro.tradie.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mitetro.common.android.utils.ParsingUtils;
import com.stonecraft.datastore.DbColumnName;

public class Partner implements Parcelable {

    /**
     * Fixed partner id values for comparing with getId().
     */
    public static final int PARTNER_DOE_ID = 6;
    public static final int PARTNER_THE_BLOCK_ID = 4;
    public static final int PARTNER_BUNNINGS_ID = 3;

    @SerializedName("partner_id")
    @DbColumnName("ID")
    private Integer myId;

    @SerializedName("partner_name")
    @DbColumnName("NAME")
    private String myName;

    public Partner() {
    }

    protected Partner(Parcel in) {
        // The id is a boxed Integer, so it goes through ParsingUtils instead of Parcel.readInt,
        // which returns a primitive int.
        myId = ParsingUtils.readInt(in);
        myName = in.readString();
    }

    public Integer getId() {
        return myId;
    }

    public String getName() {
        return myName;
    }

    public void setId(Integer id) {
        myId = id;
    }

    public void setName(String name) {
        myName = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParsingUtils.writeInt(dest, myId);
        dest.writeString(myName);
    }

    @Override
    public String toString() {
        return "Partner{" +
                "myId=" + myId +
                ", myName='" + myName + '\'' +
                '}';
    }

    public static final Creator<Partner> CREATOR = new Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel in) {
            return new Partner(in);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };
}
