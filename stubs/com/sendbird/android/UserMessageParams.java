/*
 * Stand-in for the Sendbird chat SDK v3 (not served): what a text message is sent with.
 */
package com.sendbird.android;

public class UserMessageParams {
    private final String message;
    private String data = "";

    public UserMessageParams(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
