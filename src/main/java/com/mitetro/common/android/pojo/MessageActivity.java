package com.mitetro.common.android.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.stonecraft.datastore.DbColumnName;

/**
 * Activity details attached to a message. Message flattens them into its own ACTIVITY_* columns.
 */
public class MessageActivity {

	public static final int TYPE_CANCELLED_PAYMENT = 2;
	public static final int TYPE_CONFIRMED_RECIEPT = 3;

	public static final int TYPE_HIRED = 6;
	public static final int TYPE_OTHER_TRADIE_HIRED = 7;

	@Expose
	@SerializedName("external_reference_id")
	@DbColumnName("ID")
	private String myId;
	@Expose
	@SerializedName("type")
	@DbColumnName("TYPE")
	private Integer myType;
	@DbColumnName("ACTIVITY_TEXT")
	private String myText;

	/** Get or set the activity Id. */
	public String getId() {
		return myId;
	}

	public void setId(String value) {
		myId = value;
	}

	/** Get or set the activity type. Values could be {@link MessageActivity#TYPE_CANCELLED_PAYMENT} or
	    {@link MessageActivity#TYPE_CONFIRMED_RECIEPT} etc. */
	public int getType() {
		// This unboxes myType, so it throws while the type was never set, for example when "type"
		// is absent from JSON.
		return myType;
	}

	public void setType(int value) {
		myType = value;
	}

	/** Get or set the text. */
	public String getText() {
		return myText;
	}

	public void setText(String value) {
		myText = value;
	}

	@Override
	public String toString() {
		return "MessageActivity{" +
		        "myId='" + myId + '\'' +
		        ", myText='" + myText + '\'' +
		        ", myType=" + myType +
		        '}';
	}

}
