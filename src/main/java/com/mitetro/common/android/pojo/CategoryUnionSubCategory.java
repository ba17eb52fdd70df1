/*
 * Holds a datastore row with a primitive id, a key, a name and a nullable parent id, each mapped
 * by @DbColumnName. The class has no setters, so its values come from the datastore mapping or
 * from a parcel. writeToParcel and the parcel constructor handle id, key, name and parent id in
 * one fixed order.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitetro.common.android.utils.ParsingUtils;
import com.stonecraft.datastore.DbColumnName;

public class CategoryUnionSubCategory extends BaseCategory implements Parcelable {

    @DbColumnName("ID")
    private int myId;

    @DbColumnName("KEY")
    private String myKey;

    @DbColumnName("NAME")
    private String myName;

    /**
     * Boxed so it can be absent, and therefore written and read through ParsingUtils, while the
     * primitive myId uses Parcel.writeInt and readInt.
     */
    @DbColumnName("PARENT_ID")
    private Integer myParentId;

    public CategoryUnionSubCategory() {
    }

    protected CategoryUnionSubCategory(Parcel in) {
        myId = in.readInt();
        myKey = in.readString();
        myName = in.readString();
        myParentId = ParsingUtils.readInt(in);
    }

    @Override
    public int getId() {
        return myId;
    }

    public String getKey() {
        return myKey;
    }

    public String getName() {
        return myName;
    }

    public Integer getParentId() {
        return myParentId;
    }

    @Override
    public String toString() {
        return myId + " " + myName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(myId);
        dest.writeString(myKey);
        dest.writeString(myName);
        ParsingUtils.writeInt(dest, myParentId);
    }

    public static final Creator<CategoryUnionSubCategory> CREATOR = new Creator<CategoryUnionSubCategory>() {
        @Override
        public CategoryUnionSubCategory createFromParcel(Parcel in) {
            return new CategoryUnionSubCategory(in);
        }

        @Override
        public CategoryUnionSubCategory[] newArray(int size) {
            return new CategoryUnionSubCategory[size];
        }
    };
}
