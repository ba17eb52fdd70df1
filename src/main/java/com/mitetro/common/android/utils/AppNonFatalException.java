package com.mitetro.common.android.utils;

/**
 * Wraps an error that was handled (the app carries on) so that it is reported with a message of
 * where it happened.
 */
public class AppNonFatalException extends Exception {

    public AppNonFatalException(String message, Throwable cause) {
        super(message, cause);
    }
}
