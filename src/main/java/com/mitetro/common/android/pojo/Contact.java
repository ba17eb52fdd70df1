/*
 * Holds a contact's id, name and profile picture URL. The values can come from JSON through Gson
 * (the two exposed fields), from a datastore row (the ID column), or from a Parcel. writeToParcel
 * and readParcel must handle the three fields in the same order, because a Parcel is read back by
 * position. Conversation copies these fields into and out of its own contact columns.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.stonecraft.datastore.DbColumnName;

public class Contact implements Parcelable {

    /**
     * Boxed so that a missing id stays null through parceling; getId maps null to 0.
     */
    @DbColumnName("ID")
    private Integer myId;

    @Expose
    @SerializedName("name")
    private String myName;

    @Expose
    @SerializedName("profile_pic_url")
    private String myProfilePicUrl;

    public Contact() {
    }

    public Contact(int contactId, String contactName) {
        myId = contactId;
        myName = contactName;
    }

    public int getId() {
        return myId == null ? 0 : myId;
    }

    public void setId(int id) {
        this.myId = id;
    }

    public String getName() {
        return myName;
    }

    public void setName(String name) {
        this.myName = name;
    }

    public String getProfilePicUrl() {
        return myProfilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        myProfilePicUrl = profilePicUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with the value, so a null id survives the round trip,
        // unlike a plain int write, which would unbox it.
        dest.writeValue(myId);
        dest.writeString(myName);
        dest.writeString(myProfilePicUrl);
    }

    private void readParcel(Parcel in) {
        // Reads in the order writeToParcel wrote: id, name, then URL.
        myId = (Integer) in.readValue(Integer.class.getClassLoader());
        myName = in.readString();
        myProfilePicUrl = in.readString();
    }

    public Contact(Parcel in) {
        readParcel(in);
    }

    @Override
    public String toString() {
        return "Contact{" +
                "myId=" + myId +
                ", myName='" + myName + '\'' +
                ", myProfilePicUrl='" + myProfilePicUrl + '\'' +
                '}';
    }
}
