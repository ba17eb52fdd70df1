/*
 * Models one answer option, parsed by Gson from JSON and mapped to datastore columns by
 * @DbColumnName. An answer can hold nested related Questions, and it moves between Android
 * components as a Parcelable whose write order in writeToParcel must match the read order in the
 * Parcel constructor. Selection is kept as a "Y"/"N" string and exposed as a boolean.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mitetro.common.android.utils.ParsingUtils;
import com.stonecraft.datastore.DbColumnName;

import java.util.ArrayList;
import java.util.List;

public class Answer implements Parcelable {

    public static final String ANSWER_SELECTED = "Y";
    public static final String ANSWER_NOT_SELECTED = "N";
    public static final Parcelable.Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(final Parcel pIn) {
            return new Answer(pIn);
        }

        @Override
        public Answer[] newArray(final int size) {
            return new Answer[size];
        }
    };
    @SerializedName("related_questions")
    private List<Question> myRelatedQuestions;
    @SerializedName("answer_id")
    @DbColumnName("ID")
    private int myId;
    @SerializedName("answer_name")
    @DbColumnName("NAME")
    private String myName;
    @SerializedName("selected")
    @DbColumnName("SELECTED")
    private String mySelected;

    /**
     * Starts with an empty list so addRelatedQuestions can append right away.
     */
    public Answer() {
        myRelatedQuestions = new ArrayList<>();
    }

    /**
     * Reads id, name, selected flag, then related questions, the same order writeToParcel uses;
     * reordering either side would shift every later value.
     */
    protected Answer(final Parcel in) {
        myId = ParsingUtils.readInt(in);
        myName = in.readString();
        mySelected = in.readString();
        myRelatedQuestions = in.createTypedArrayList(Question.CREATOR);
    }

    public Integer getId() {
        return myId;
    }

    /**
     * The field is a primitive int, so the Integer argument is unboxed here and passing null
     * throws NullPointerException.
     */
    public void setId(final Integer pId) {
        myId = pId;
    }

    public String getName() {
        return myName;
    }

    public void setName(final String name) {
        myName = name;
    }

    /**
     * Case-insensitive match against "Y": "Y" and "y" give true, while "N" or any other text gives
     * false. mySelected must be non-null before this is called.
     */
    public boolean isSelected() {
        return mySelected.equalsIgnoreCase("Y");
    }

    public void setSelected(final String selected) {
        this.mySelected = selected;
    }

    public List<Question> getRelatedQuestions() {
        return myRelatedQuestions;
    }

    /**
     * Appends to the existing list, which the no-arg constructor creates empty and the parcel
     * constructor rebuilds.
     */
    public void addRelatedQuestions(final Question relatedQuestions) {
        this.myRelatedQuestions.add(relatedQuestions);
    }

    @Override
    public String toString() {
        return "Answer{myId=" + myId + ", myName='" + myName + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        ParsingUtils.writeInt(dest, myId);
        dest.writeString(myName);
        dest.writeString(mySelected);
        dest.writeTypedList(myRelatedQuestions);
    }
}
