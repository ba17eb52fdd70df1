package com.mitetro.common.android.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a service response, with the payload of type T under "data".
 */
public class ModelBase<T> {

	public static final String STATUS_FAIL = "fail";
	public static final String STATUS_OK = "ok";
	public static final String STATUS_SUCCESS = "success";
	public static final int CODE_OK = 200;

	@SerializedName("data")
	private T myData;
	@SerializedName("timestamp")
	private long myTimeStamp;
	@SerializedName("status")
	private String myStatus;
	@SerializedName("code")
	private int myCode;
	@SerializedName("version")
	private String myVersion;
	@SerializedName("app")
	private long myApp;
	@SerializedName("message")
	private String myMessage;
	private boolean myIsDatasetFromService;

	/** Returns true if the request was successful. */
	public boolean wasSuccessful() {
		// Only "success" and "ok" count, compared case-sensitively. A null status is false, and
		// myCode is not consulted.
		return STATUS_SUCCESS.equals(myStatus) || STATUS_OK.equals(myStatus);
	}

	/** Gets the underlying data object. */
	public T getData() {
		return myData;
	}

	/** Sets the underlying data object. */
	public void setData(T data) {
		myData = data;
	}

	public long getTimeStamp() {
		return myTimeStamp;
	}

	public String getStatus() {
		return myStatus;
	}

	public void setStatus(String status) {
		myStatus = status;
	}

	public int getCode() {
		return myCode;
	}

	public String getVersion() {
		return myVersion;
	}

	public long getApp() {
		return myApp;
	}

	public String getMessage() {
		return myMessage;
	}

	/** If true, then {@link ModelBase#getData()} was set from the service. If false, then the data was set locally.
	    Default is false */
	public boolean isDataSetFromService() {
		return myIsDatasetFromService;
	}

	/**
	 * Returns this so calls can be chained. The return type is raw, so T is lost on the result.
	 */
	public ModelBase setDataSetFromService(boolean value) {
		myIsDatasetFromService = value;
		return this;
	}

	@Override
	public String toString() {
		return "ModelBase{" +
		        "myData=" + myData +
		        ", myTimeStamp=" + myTimeStamp +
		        ", myStatus='" + myStatus + '\'' +
		        ", myCode=" + myCode +
		        ", myVersion='" + myVersion + '\'' +
		        ", myApp=" + myApp +
		        ", myMessage='" + myMessage + '\'' +
		        '}';
	}
}
