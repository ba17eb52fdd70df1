package com.mitetro.common.android.services.appLoading;

/**
 * Indicates an error has occurred during the loading of the app,
 * and has prevented the loader from completing.
 * 
 */
public class AppLoadException extends Exception {
	public AppLoadException(String msg) {
		super(msg);
	}
	
	public AppLoadException(String msg, Throwable e) {
		super(msg, e);
	}

	/**
	 * Gives the message and then the cause in brackets. With no cause this reads "[null]".
	 */
	@Override
	public String toString() {
		return getMessage() + " [" + getCause() + "]";
	}
}
