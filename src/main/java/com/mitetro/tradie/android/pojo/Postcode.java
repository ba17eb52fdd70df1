/*
 * Represents a postcode with its region, its suburbs and a distance, loaded through the datastore
 * and passed between components as a Parcelable. Per its @DbTableGroup annotation, the suburbs
 * come from the SUBURBS table grouped by POSTCODE. Equality and hashing use only the postcode id.
 */
package com.mitetro.tradie.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitetro.common.android.pojo.Suburb;
import com.mitetro.common.android.utils.ParsingUtils;
import com.stonecraft.datastore.DbColumnName;
import com.stonecraft.datastore.DbTableGroup;

import java.util.List;
import java.util.Objects;

public class Postcode implements Parcelable {

    @DbColumnName("ID")
    private int myId;

    @DbColumnName("REGION")
    private String myRegion;

    @DbTableGroup(table = "SUBURBS", groupBy = "POSTCODE")
    private List<Suburb> mySuburbs;

    @DbColumnName("DISTANCE")
    private int myDistance;

    /**
     * Marks a postcode with no known distance; the three-argument constructor sets it as the
     * distance.
     */
    public static int UNREACHABLE_DISTANCE = -1;

    public Postcode() {
    }

    public Postcode(int postcode, String region, List<Suburb> suburbs, int distance) {
        myId = postcode;
        myRegion = region;
        mySuburbs = suburbs;
        myDistance = distance;

    }

    public Postcode(int postcode, String region, List<Suburb> suburbs) {
        myId = postcode;
        myRegion = region;
        mySuburbs = suburbs;
        myDistance = UNREACHABLE_DISTANCE;

    }

    /**
     * Reads the id, the region and then the suburb list in the order writeToParcel writes them,
     * since a Parcel gives values back only in write order.
     */
    protected Postcode(Parcel in) {
        myId = ParsingUtils.readInt(in);
        myRegion = in.readString();
        // createTypedArrayList rebuilds each Suburb through Suburb.CREATOR, mirroring
        // writeTypedList in writeToParcel.
        mySuburbs = in.createTypedArrayList(Suburb.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParsingUtils.writeInt(dest, myId);
        dest.writeString(myRegion);
        dest.writeTypedList(mySuburbs);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<Postcode> CREATOR = new Creator<Postcode>() {
        @Override
        public Postcode createFromParcel(Parcel in) {
            return new Postcode(in);
        }

        @Override
        public Postcode[] newArray(int size) {
            return new Postcode[size];
        }
    };

    /**
     * Both hashCode and equals use only the id, so two Postcode objects for 2000 with different
     * suburb lists count as equal.
     */
    @Override
    public int hashCode() {
        return Objects.hash(myId);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) { return true; }
        if(o == null || getClass() != o.getClass()) { return false; }
        Postcode postcode1 = (Postcode) o;
        return Objects.equals(myId, postcode1.myId);
    }

    /**
     * Returns the int id boxed into an Integer, so the result is never null.
     */
    public Integer getId() {
        return myId;
    }

    public void setId(int id) {
        myId = id;
    }

    public String getRegion() {
        return myRegion;
    }

    public void setRegion(String region) {
        myRegion = region;
    }

    public List<Suburb> getSuburbs() {
        return mySuburbs;
    }

    public void setSuburbs(List<Suburb> suburbs) {
        mySuburbs = suburbs;
    }

    public int getDistance() {
        return myDistance;
    }

    public void setDistance(int distance) {
        myDistance = distance;
    }
}
