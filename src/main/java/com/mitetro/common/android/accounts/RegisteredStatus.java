package com.mitetro.common.android.accounts;

/**
 * Whether a user has just logged in or out. Sent in broadcasts (as a Serializable extra) and to
 * the app binder.
 */
public enum RegisteredStatus {
    LOGGED_IN,
    LOGGED_OUT
}
