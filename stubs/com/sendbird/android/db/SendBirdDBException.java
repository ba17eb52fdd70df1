/*
 * Stand-in for the Sendbird chat SDK v3 (not served): a failure of the local cache database.
 */
package com.sendbird.android.db;

public class SendBirdDBException extends RuntimeException {
    public SendBirdDBException(Throwable cause) {
        super(cause);
    }
}
