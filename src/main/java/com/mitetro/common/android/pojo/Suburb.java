/*
 * Holds one suburb record that Gson fills from the JSON keys named in @SerializedName and the
 * datastore maps to the columns named in @DbColumnName, and lets it be passed between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR is what Android calls to rebuild an instance from a
 * parcel. Getters and setters give plain access to every field except the last-used date.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mitetro.common.android.utils.ParsingUtils;
import com.stonecraft.datastore.DbColumnName;

import java.util.Calendar;

/**
 * Suburb object which is usually used as POJO(plain old java object)
 */
public class Suburb implements Parcelable {

    @SerializedName("local")
    private String myLocal;

    @SerializedName("state")
    private String myState;

    @SerializedName("suburb_seo_key")
    private String mySeoKey;

    @SerializedName("popular_suburb")
    private String myPopularSuburb;

    @SerializedName("suburb_capital_weight")
    private String myCapitalWeight;

    @SerializedName("no_search_volume")
    private String myNoSearchVolume;

    /**
     * Boxed Integer, so an id or postcode can be absent (null) rather than zero.
     */
    @SerializedName("id")
    @DbColumnName("ID")
    private Integer myId;

    @SerializedName("suburb")
    @DbColumnName("SUBURB")
    private String mySuburb;

    @SerializedName("postcode")
    @DbColumnName("POSTCODE")
    private Integer myPostCode;

    @DbColumnName("DATE_LAST_USED")
    private Calendar myDateUsed;

    @DbColumnName("SEARCHABLE_STRING")
    private String mySearchableString;

    public Suburb() {}

    public String getLocal(){
        return myLocal;
    }

    public String getState(){
        return myState;
    }

    public String getSeoKey(){
        return mySeoKey;
    }

    public String getPopularSuburb(){
        return myPopularSuburb;
    }

    public String getCapitalWeight(){
        return myCapitalWeight;
    }

    public String getNoSearchVolume(){
        return myNoSearchVolume;
    }

    public Integer getId(){
        return myId;
    }

    public Integer getPostCode(){
        return myPostCode;
    }

    public String getSuburbName(){
        return mySuburb;
    }

    public String getSearchableString() {
        return mySearchableString;
    }

    public void setLocal(String local){
        myLocal = local;
    }

    public void setState(String state){
        myState = state;
    }

    public void setSeoKey(String key){
        mySeoKey = key;
    }

    public void setPopularSuburb(String popularSuburb){
        myPopularSuburb = popularSuburb;
    }

    public void setCapitalWeight(String capitalWeight){
        myCapitalWeight = capitalWeight;
    }

    public void setNoSearchVolume(String noSearchVolume){
        myNoSearchVolume = noSearchVolume;
    }

    public void setId(Integer id){
        myId = id;
    }

    public void setPostCode(Integer postCode){
        myPostCode = postCode;
    }

    public void setSuburb(String suburb){
        mySuburb = suburb;
    }

    public void setSearchableString(String searchableString){
        mySearchableString = searchableString;
    }


    /**
     * Reads the id and postcode through ParsingUtils, then the seven strings in turn; each read
     * must line up with the matching write in writeToParcel, otherwise values land in the wrong
     * fields.
     */
    protected Suburb(Parcel in) {
        myId = ParsingUtils.readInt(in);
        myPostCode = ParsingUtils.readInt(in);
        myLocal = in.readString();
        myState = in.readString();
        mySeoKey = in.readString();
        myPopularSuburb = in.readString();
        myCapitalWeight = in.readString();
        myNoSearchVolume = in.readString();
        mySuburb = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParsingUtils.writeInt(dest, myId);
        ParsingUtils.writeInt(dest, myPostCode);
        dest.writeString(myLocal);
        dest.writeString(myState);
        dest.writeString(mySeoKey);
        dest.writeString(myPopularSuburb);
        dest.writeString(myCapitalWeight);
        dest.writeString(myNoSearchVolume);
        dest.writeString(mySuburb);
    }

    /**
     * Android looks up this static field by name to unparcel a Suburb; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<Suburb> CREATOR = new Creator<Suburb>() {
        @Override
        public Suburb createFromParcel(Parcel in) {
            return new Suburb(in);
        }

        @Override
        public Suburb[] newArray(int size) {
            return new Suburb[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Suburb "Northside" with postcode 4000 gives "Northside - 4000"; a null field prints as
        // "null".
        return mySuburb + " - "+ myPostCode ;
    }
}
