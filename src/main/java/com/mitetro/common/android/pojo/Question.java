/*
 * Models a question with a title, an integer type code and a list of answers, read from JSON and
 * the datastore and passed around as a Parcelable. The Type enum maps the codes 1 to 6 to input
 * kinds, and getType converts the stored code on every call. The parcel constructor reads fields
 * in the order writeToParcel writes them.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mitetro.common.android.utils.ParsingUtils;
import com.stonecraft.datastore.DbColumnName;

import java.util.ArrayList;
import java.util.List;

public class Question implements Parcelable {

	@SerializedName("question_id")
	@DbColumnName("ID")
	private int myId;
	@SerializedName("question_name")
	@DbColumnName("TITLE")
	private String myTitle;
	@SerializedName("question_type")
	@DbColumnName("TYPE")
	private int myType;

	@SerializedName("answers")
	private List<Answer> myAnswers;

	public enum Type {
		INPUT(1),
		RADIO_BUTTON(2),
		CHECK_BOX(3),
		SINGLE_SELECT(4),
		MULTIPLE_SELECT(5),
		TEXTAREA(6);

		private final int value;

		Type(final int newValue) {
			value = newValue;
		}

		public int getValue() { return value; }

		/**
		 * Any code outside 1 to 6 throws IllegalArgumentException. getType therefore throws for a
		 * stored code of 0, which is the value of a question whose type was never set.
		 */
		public static Type fromInteger(int x) {
			switch(x) {
				case 1:
					return INPUT;
				case 2:
					return RADIO_BUTTON;
				case 3:
					return CHECK_BOX;
				case 4:
					return SINGLE_SELECT;
				case 5:
					return MULTIPLE_SELECT;
				case 6:
					return TEXTAREA;
			}
			throw new IllegalArgumentException("The question type int " + x +
					" is not a known type.");
		}
	}

	public Question(){
		myAnswers = new ArrayList<>();
	}

	/**
	 * Appends to the answer list exactly as addAnswer does.
	 */
	public void addQuestion(Answer answer){
		myAnswers.add(answer);
	}

	public Type getType() {
		return Type.fromInteger(myType);
	}

	public Integer getId() {
		return myId;
	}

	public String getTitle() {
		return myTitle;
	}

	public List<Answer> getAnswers() {
		return myAnswers;
	}

	public void addAnswer(Answer answer) {
		myAnswers.add(answer);
	}

	public void setId(Integer id) {
		myId = id;
	}

	public void setTitle(String title) {
		myTitle = title;
	}

	public void setType(Integer type) {
		myType = type;
	}

	public void setType(Type type) {
		myType = type.getValue();
	}


	@Override
	public String toString() {
		return "Question{" +
				"myId=" + myId +
				", myTitle='" + myTitle + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The int id and type are boxed to pass through ParsingUtils.writeInt, matching the
		// ParsingUtils.readInt calls in the parcel constructor.
		ParsingUtils.writeInt(dest, myId);
		dest.writeString(myTitle);
		ParsingUtils.writeInt(dest, myType);
		dest.writeTypedList(myAnswers);

	}

	protected Question(Parcel in) {
		myId = ParsingUtils.readInt(in);
		myTitle = in.readString();
		myType = ParsingUtils.readInt(in);
		// Builds a new list from the parcel, since this constructor does not run the no-arg one
		// that creates the list.
		myAnswers = in.createTypedArrayList(Answer.CREATOR);

	}

	public static final Creator<Question> CREATOR = new Creator<Question>() {
		@Override
		public Question createFromParcel(Parcel in) {
			return new Question(in);
		}

		@Override
		public Question[] newArray(int size) {
			return new Question[size];
		}
	};
}
