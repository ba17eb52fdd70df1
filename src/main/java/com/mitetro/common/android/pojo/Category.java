/*
 * Represents a category with its id, key, display name, sort order, highlight color, resource
 * name, subcategories and questions. Gson fills the id, key, name and subcategories from the
 * practice_* and subcategories keys, while @DbColumnName and @DbTableGroup declare the datastore
 * mapping, and Parcelable lets a category move between components. Equality and hashing use only
 * the id, so two categories with the same id count as one in sets and maps even if their other
 * fields differ.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mitetro.common.android.utils.ParsingUtils;
import com.stonecraft.datastore.DbColumnName;
import com.stonecraft.datastore.DbTableGroup;

import java.util.List;
import java.util.Objects;

public class Category extends BaseCategory implements Parcelable {
    @SerializedName("practice_id")
    @DbColumnName("ID")
    private Integer myId;

    @SerializedName("practice_seo_key")
    @DbColumnName("KEY")
    private String myKey;

    @SerializedName("practice_seo_name")
    @DbColumnName("NAME")
    private String myName;

    @DbColumnName("DISPLAY_CATEGORY_SORT")
    private Integer myDisplaySort;

    @DbColumnName("HIGHLIGHT_COLOR")
    private String myHighlistColor;

    @DbColumnName("RESOURCE_NAME")
    private String myResourceName;

    /**
     * Its annotation names the SUB_CATEGORIES table grouped by PARENT_ID; among the two lists,
     * this is the only one with a JSON key.
     */
    @SerializedName("subcategories")
    @DbTableGroup(groupBy = "PARENT_ID", table = "SUB_CATEGORIES")
    private List<SubCategory> mySubCategories;

    @DbTableGroup(groupBy = "CATEGORY_QUESTIONS.CAT_ID", table = "QUESTIONS")
    private List<Question> myQuestions;

    public Category() {
    }

    public Category(int pId, String pName, String pKey) {
        myId = pId;
        myName = pName;
        myKey = pKey;
    }

    /**
     * Reads in the order writeToParcel writes: id, key, name, sort, color, resource name, then the
     * subcategory and question lists.
     */
    protected Category(Parcel in) {
        myId = ParsingUtils.readInt(in);
        myKey = in.readString();
        myName = in.readString();
        myDisplaySort = ParsingUtils.readInt(in);
        myHighlistColor = in.readString();
        myResourceName = in.readString();
        mySubCategories = in.createTypedArrayList(SubCategory.CREATOR);
        myQuestions = in.createTypedArrayList(Question.CREATOR);
    }

    /**
     * Returns an int from the boxed myId, so myId must be set first or unboxing throws
     * NullPointerException.
     */
    @Override
    public int getId() {
        return myId;
    }

    public void setId(int id) {
        myId = id;
    }

    public String getKey() {
        return myKey;
    }

    public void setKey(String pKey) {
        myKey = pKey;
    }

    public String getName() {
        return myName;
    }

    public void setName(String pName) {
        myName = pName;
    }

    public void setSubCategories(List<SubCategory> pSubCategories) {
        mySubCategories = pSubCategories;
    }

    public String getHighlistColor() {
        return myHighlistColor;
    }

    public void setHighlistColor(String highlistColor) {
        this.myHighlistColor = highlistColor;
    }

    public List<SubCategory> getSubCategories() {
        return mySubCategories;
    }

    /**
     * Unboxes myDisplaySort, which both the no-arg and the three-argument constructors leave null,
     * so it must be set before this is called.
     */
    public int getDisplaySort() {
        return myDisplaySort;
    }

    public void setDisplaySort(int pDisplaySort) {
        myDisplaySort = pDisplaySort;
    }

    /**
     * With the int overload beside it, setId(5) binds to the int version and setId(null) binds to
     * this one, which can clear the id.
     */
    public void setId(Integer pId) {
        myId = pId;
    }

    public void setDisplaySort(Integer pDisplaySort) {
        myDisplaySort = pDisplaySort;
    }

    public List<Question> getQuestions() {
        return myQuestions;
    }

    public void setQuestions(List<Question> pQuestions) {
        myQuestions = pQuestions;
    }

    public String getResourceName() {
        return myResourceName;
    }

    public void setResourceName(String pResourceName) {
        myResourceName = pResourceName;
    }

    @Override
    public String toString() {
        // Prints the id, then the name, for example "12 Gardening"; an unset id prints as "null".
        return myId + " " + myName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParsingUtils.writeInt(dest, myId);
        dest.writeString(myKey);
        dest.writeString(myName);
        ParsingUtils.writeInt(dest, myDisplaySort);
        dest.writeString(myHighlistColor);
        dest.writeString(myResourceName);
        dest.writeTypedList(mySubCategories);
        dest.writeTypedList(myQuestions);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    /**
     * Compares ids with Objects.equals, so ids 7 and 7 match, 7 and 8 do not, and two categories
     * whose ids are both null are equal. The getClass() check keeps an instance of a subclass from
     * ever equalling a plain Category.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Category category = (Category) o;
        return Objects.equals(myId, category.myId);
    }

    /**
     * Hashes only myId to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(myId);
    }
}
