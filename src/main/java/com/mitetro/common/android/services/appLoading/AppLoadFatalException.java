package com.mitetro.common.android.services.appLoading;

/**
 * Indicates an unrecoverable error during the loading of the app,
 * which stops the remaining loaders from running.
 * 
 */
public class AppLoadFatalException extends AppLoadException {

	/**
	 * Reaching the controller, this stops every loader still queued after the current one.
	 */
	public AppLoadFatalException(String msg) {
		super(msg);
	}
	
	public AppLoadFatalException(String msg, Throwable e) {
		super(msg, e);
	}

	@Override
	public String toString() {
		return getMessage() + " [" + getCause() + "]";
	}
}
