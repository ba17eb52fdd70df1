/*
 * Wraps a status code from JSON and reports whether that code counts as confirmed.
 */
package com.mitetro.common.android.pojo;

import com.google.gson.annotations.SerializedName;

public class ConfirmVerification {

    @SerializedName("status")
    private int myStatus;

    private static final int STATUS_UNCONFIRMED = 1;
    private static final int STATUS_CONFIRMED = 2;
    private static final int STATUS_REDEEMED = 3;
    private static final int STATUS_CANCELLED = 4;

    public ConfirmVerification(int status) {
        this.myStatus = status;
    }

    public int getMyStatus() {
        return myStatus;
    }

    /**
     * True only for STATUS_CONFIRMED (2); status 1, 3, 4 or any unlisted code returns false.
     */
    public boolean isStatusValid() {
        return myStatus == STATUS_CONFIRMED;
    }

    @Override
    public String toString() {
        return "ConfirmVerification{" +
                "myStatus='" + myStatus + '\'' +
                '}';
    }
}
