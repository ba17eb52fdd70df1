/*
 * Models a sub-category read from JSON practice fields, stored in datastore columns and passed
 * between components as a Parcelable. Equality and hash code depend only on the id, so two
 * instances with the same id but different names compare equal and collide in sets and maps. The
 * parcel constructor must read fields in the same order that writeToParcel writes them.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mitetro.common.android.utils.ParsingUtils;
import com.stonecraft.datastore.DbColumnName;

import java.util.Objects;

public class SubCategory extends BaseCategory implements Parcelable {

	@SerializedName("practice_parent_id")
	@DbColumnName("PARENT_ID")
	private Integer myParentId;
	@SerializedName("practice_id")
	@DbColumnName("ID")
	private Integer myId;
	@SerializedName("practice_key")
	@DbColumnName("KEY")
	private String myKey;
	@SerializedName("practice_name")
	@DbColumnName("NAME")
	private String myName;
	@SerializedName("practice_seo_key")
	@DbColumnName("SEO_KEY")
	private String mySeoKey;
	@SerializedName("practice_seo_name")
	@DbColumnName("SEO_NAME")
	private String mySeoName;
	@SerializedName("practice_group_key")
	@DbColumnName("GROUP_KEY")
	private String myGroupKey;
	@SerializedName("practice_sort_order")
	@DbColumnName("SORT_ORDER")
	private Integer mySortOrder;

	public SubCategory() {
		// Just an empty constructor
	}

	/**
	 * The name is stored as both the name and the SEO name, so toString returns it for objects
	 * built here.
	 */
	public SubCategory(int id, String name) {
		myId = id;
		myName = name;
		mySeoName = name;
	}

	/**
	 * Unboxes the stored Integer id to return the int this override requires.
	 */
	@Override
	public int getId() {
		return myId;
	}

	public Integer getParentId() {
		return myParentId;
	}

	public String getKey() {
		return myKey;
	}

	public String getName() {
		return myName;
	}

	public String getSeoKey() {
		return mySeoKey;
	}

	public String getSeoName() {
		return mySeoName;
	}

	public String getGroupKey() {
		return myGroupKey;
	}

	public Integer getSortOrder() {
		return mySortOrder;
	}

	/**
	 * Returns only the name, not the SEO name.
	 */
	@Override
	public String toString() {
		return myName;
	}

	public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
		@Override
		public SubCategory createFromParcel(Parcel in) {
			return new SubCategory(in);
		}

		@Override
		public SubCategory[] newArray(int size) {
			return new SubCategory[size];
		}
	};

	/**
	 * Reads id, parent id, key, name, SEO key, SEO name, group key and sort order, the same order
	 * writeToParcel uses; nullable Integers go through ParsingUtils on both sides.
	 */
	protected SubCategory(Parcel in) {
		myId = ParsingUtils.readInt(in);
		myParentId = ParsingUtils.readInt(in);
		myKey = in.readString();
		myName = in.readString();
		mySeoKey = in.readString();
		mySeoName = in.readString();
		myGroupKey = in.readString();
		mySortOrder = ParsingUtils.readInt(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParsingUtils.writeInt(dest, myId);
		ParsingUtils.writeInt(dest, myParentId);
		dest.writeString(myKey);
		dest.writeString(myName);
		dest.writeString(mySeoKey);
		dest.writeString(mySeoName);
		dest.writeString(myGroupKey);
		ParsingUtils.writeInt(dest, mySortOrder);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		SubCategory subCategory = (SubCategory) o;
		// Objects.equals compares the boxed ids, so two objects whose ids are both null count as
		// equal.
		return Objects.equals(myId, subCategory.myId);
	}

	@Override
	public int hashCode() {
		// Hashes only the id so it agrees with equals.
		return Objects.hash(myId);
	}

}
